/*
 * Defines fixed lookup tables that pair Java enum constants with category code strings.
 * SectionCategory holds top-level codes such as "IAB2", and one nested enum per SectionCategory
 * constant holds subcategory codes such as "IAB2-12". Every enum keeps its code in a private field
 * filled by its constructor and returns it from getCategory. The nested enums also implement
 * IabCategory, so callers can handle any subcategory through that one interface. The enums share
 * no state and need no call order; a subcategory is linked to its parent only by the shared code
 * prefix.
 */
package com.dorvero.android.ads.api;

/**
 * Section has no fields or methods of its own; it only groups the types below, which are
 * referenced as Section.SectionCategory, Section.SPORTS and so on.
 */
public class Section {

    /**
     * Common type for the nested subcategory enums, so one parameter can take either
     * Section.NEWS.LOCAL_NEWS or Section.PETS.CATS and read its code without knowing which enum it
     * came from.
     */
    public interface IabCategory{
        /**
         * The implementations here return the string passed to the enum constructor, e.g.
         * "IAB12-3" for NEWS.LOCAL_NEWS.
         */
        public String getCategory();
    }

    /**
     * Has its own getCategory but does not implement IabCategory, so its constants cannot be
     * passed where an IabCategory is required. Each code is the prefix of one nested enum's codes:
     * AUTOMOTIVE here returns "IAB2", and every Section.AUTOMOTIVE code starts with "IAB2-".
     */
    public enum SectionCategory {
        ARTS_ENTERTAINMENT("IAB1"),
        AUTOMOTIVE("IAB2"),
        BUSINESS("IAB3"),
        CAREERS("IAB4"),
        EDUCATION("IAB5"),
        FAMILY_PARENTING("IAB6"),
        HEALTH_FITNESS("IAB7"),
        FOOD_DRINK("IAB8"),
        HOBBIES_INTERESTS("IAB9"),
        HOME_GARDEN("IAB10"),
        LAW_GOVT_POLITICS("IAB11"),
        NEWS("IAB12"),
        PERSONAL_FINANCE("IAB13"),
        SOCIETY("IAB14"),
        SCIENCE("IAB15"),
        PETS("IAB16"),
        SPORTS("IAB17"),
        STYLE_FASHION("IAB18"),
        TECHNOLOGY_COMPUTING("IAB19"),
        TRAVEL("IAB20"),
        REAL_ESTATE("IAB21"),
        SHOPPING("IAB22"),
        RELIGION_SPIRITUALITY("IAB23"),
        /**
         * This constant's ordinal is 23 but its code is "IAB25", so the code number cannot be
         * computed from ordinal(); read it with getCategory.
         */
        NON_STANDARD_CONTENT("IAB25"),
        ILLEGAL_CONTENT("IAB26");

        /**
         * Written only by the constructor in the shown code. Enum constants are single shared
         * instances, so any later change to this field would be seen by every user of that
         * constant.
         */
        private String sectionCategory;

        /**
         * Runs once per constant during class initialization, in declaration order, with the
         * literal from the constant's argument list, e.g. "IAB12" for NEWS.
         */
        SectionCategory(String category) {
            sectionCategory = category;
        }

        /**
         * Being final, this cannot be overridden by a constant-specific class body. It returns the
         * stored literal, which is non-null for each constant here.
         */
        public final String getCategory() {
            return sectionCategory;
        }
    }

    // Enum definitions of each section category follow
    public enum ARTS_ENTERTAINMENT implements IabCategory{
        /**
         * This type has the same simple name as the constant SectionCategory.ARTS_ENTERTAINMENT,
         * as does each nested enum below, but it is a separate type. Callers write
         * Section.ARTS_ENTERTAINMENT.MUSIC for the subcategory ("IAB1-6") and
         * Section.SectionCategory.ARTS_ENTERTAINMENT for the parent ("IAB1").
         */
        BOOKS_LITERATURE("IAB1-1"),
        CELEBRITY_FAN_GOSSIP("IAB1-2"),
        FINE_ART("IAB1-3"),
        HUMOR("IAB1-4"),
        MOVIES("IAB1-5"),
        MUSIC("IAB1-6"),
        TELEVISION("IAB1-7");

        private String category;

        ARTS_ENTERTAINMENT(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * values() returns these 23 constants in declaration order, so AUTOMOTIVE.values()[11] is
     * HYBRID with code "IAB2-12".
     */
    public enum AUTOMOTIVE implements IabCategory{
        AUTO_PARTS("IAB2-1"),
        AUTO_REPAIR("IAB2-2"),
        BUYING_SELLING_CARS("IAB2-3"),
        CAR_CULTURE("IAB2-4"),
        CERTIFIED_PRE_OWNED("IAB2-5"),
        CONVERTIBLE("IAB2-6"),
        COUPE("IAB2-7"),
        CROSSOVER("IAB2-8"),
        DIESEL("IAB2-9"),
        ELECTRIC_VEHICLE("IAB2-10"),
        HATCHBACK("IAB2-11"),
        HYBRID("IAB2-12"),
        LUXURY("IAB2-13"),
        MINIVAN("IAB2-14"),
        MORORCYCLES("IAB2-15"),
        OFF_ROAD_VEHICLES("IAB2-16"),
        PERFORMANCE_VEHICLES("IAB2-17"),
        PICKUP("IAB2-18"),
        ROAD_SIDE_ASSISTANCE("IAB2-19"),
        SEDAN("IAB2-20"),
        TRUCKS_ACCESSORIES("IAB2-21"),
        VINTAGE_CARS("IAB2-22"),
        WAGON("IAB2-23");

        private String category;

        AUTOMOTIVE(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * valueOf takes the constant name, not the code. BUSINESS.valueOf("MARKETING") yields the
     * constant with "IAB3-11", while valueOf("IAB3-11") throws IllegalArgumentException.
     */
    public enum BUSINESS implements IabCategory{
        ADVERTISING("IAB3-1"),
        AGRICULTURE("IAB3-2"),
        BIOTECH_BIOMEDICAL("IAB3-3"),
        BUSINESS_SOFTWARE("IAB3-4"),
        CONSTRUCTION("IAB3-5"),
        FORESTRY("IAB3-6"),
        GOVERNMENT("IAB3-7"),
        GREEN_SOLUTIONS("IAB3-8"),
        HUMAN_RESOURCES("IAB3-9"),
        LOGISTICS("IAB3-10"),
        MARKETING("IAB3-11"),
        METALS("IAB3-12");

        private String category;

        BUSINESS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * To map a code string back to a constant, loop over values() and compare getCategory() with
     * equals. For example, "IAB4-10" matches US_MILITARY; comparing with == would depend on string
     * identity.
     */
    public enum CAREERS implements IabCategory{
        CAREER_PLANNING("IAB4-1"),
        COLLEGE("IAB4-2"),
        FINANCIAL_AID("IAB4-3"),
        JOB_FAIRS("IAB4-4"),
        JOB_SEARCH("IAB4-5"),
        RESUME_WRITING_ADVICE("IAB4-6"),
        NURSING("IAB4-7"),
        SCHOLARSHIPS("IAB4-8"),
        TELECOMMUTING("IAB4-9"),
        US_MILITARY("IAB4-10"),
        CAREER_ADVICE("IAB4-11");

        private String category;

        CAREERS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * compareTo, EnumSet and EnumMap follow declaration order, so EDUCATION_7_12 ("IAB5-1") sorts
     * first. Moving a constant changes that order but not its code.
     */
    public enum EDUCATION implements IabCategory{
        EDUCATION_7_12("IAB5-1"),
        ADULT_EDUCATION("IAB5-2"),
        ART_HISTORY("IAB5-3"),
        COLLEDGE_ADMINISTRATION("IAB5-4"),
        COLLEGE_LIFE("IAB5-5"),
        DISTANCE_LEARNING("IAB5-6"),
        ENGLISH_AS_A_2ND_LANGUAGE("IAB5-7"),
        LANGUAGE_LEARNING("IAB5-8"),
        GRADUATE_SCHOOL("IAB5-9"),
        HOMESCHOOLING("IAB5-10"),
        HOMEWORK_STUDY_TIPS("IAB5-11"),
        K6_EDUCATORS("IAB5-12"),
        PRIVATE_SCHOOL("IAB5-13"),
        SPECIAL_EDUCATION("IAB5-14"),
        STUDYING_BUSINESS("IAB5-15");

        private String category;

        EDUCATION(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Nine constants, with codes running from "IAB6-1" for ADOPTION to "IAB6-9" for ELDERCARE.
     */
    public enum FAMILY_PARENTING implements IabCategory{
        ADOPTION("IAB6-1"),
        BABIES_TODDLERS("IAB6-2"),
        DAYCARE_PRE_SCHOOL("IAB6-3"),
        FAMILY_INTERNET("IAB6-4"),
        PARENTING_K6_KIDS("IAB6-5"),
        PARENTING_TEENS("IAB6-6"),
        PREGNANCY("IAB6-7"),
        SPECIAL_NEEDS_KIDS("IAB6-8"),
        ELDERCARE("IAB6-9");

        private String category;

        FAMILY_PARENTING(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * This is the largest table here, with 45 constants. Sorting these by getCategory string gives
     * a different order than enum order, because "IAB7-10" (BRAIN_TUMOR, tenth constant) sorts
     * before "IAB7-2" (ADD, second constant) lexicographically.
     */
    public enum HEALTH_FITNESS implements IabCategory{
        EXERCISE("IAB7-1"),
        ADD("IAB7-2"),
        AIDS_HIV("IAB7-3"),
        ALLERGIES("IAB7-4"),
        ALTERNATIVE_MEDICINE("IAB7-5"),
        ARTHRITIS("IAB7-6"),
        ASTHMA("IAB7-7"),
        AUTISM_PDD("IAB7-8"),
        BIPOLAR_DISORDER("IAB7-9"),
        BRAIN_TUMOR("IAB7-10"),
        CANCER("IAB7-11"),
        CHOLESTEROL("IAB7-12"),
        CHRONIC_FATIGUE_SYNDROME("IAB7-13"),
        CHRONIC_PAIN("IAB7-14"),
        COLD_FLU("IAB7-15"),
        DEAFNESS("IAB7-16"),
        DENTAL_CARE("IAB7-17"),
        DEPRESSION("IAB7-18"),
        DERMATOLOGY("IAB7-19"),
        DIABETES("IAB7-20"),
        EPILEPSY("IAB7-21"),
        GERD_ACID_REFLUX("IAB7-22"),
        HEADACHES_MIGRAINES("IAB7-23"),
        HEART_DISEASE("IAB7-24"),
        HERBS_FOR_HEALTH("IAB7-25"),
        HOLISTIC_HEALING("IAB7-26"),
        IBS_CROHNS_DISEASE("IAB7-27"),
        INCEST_ABUSE_SUPPORT("IAB7-28"),
        INCONTINENCE("IAB7-29"),
        INFERTILITY("IAB7-30"),
        MENS_HEALTH("IAB7-31"),
        NUTRITION("IAB7-32"),
        ORTHOPEDICS("IAB7-33"),
        PANIC_ANXIETY_DISORDERS("IAB7-34"),
        PEDIATRICS("IAB7-35"),
        PHYSICAL_THERAPY("IAB7-36"),
        PSYCHOLOGY_PSYCHIATRY("IAB7-37"),
        SENOR_HEALTH("IAB7-38"),
        SEXUALITY("IAB7-39"),
        SLEEP_DISORDERS("IAB7-40"),
        SMOKING_CESSATION("IAB7-41"),
        SUBSTANCE_ABUSE("IAB7-42"),
        THYROID_DISEASE("IAB7-43"),
        WEIGHT_LOSS("IAB7-44"),
        WOMENS_HEALTH("IAB7-45");

        private String category;

        HEALTH_FITNESS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Codes vary in length, e.g. "IAB8-1" has 6 characters and "IAB8-18" for WINE has 7, so
     * parsing must not assume fixed-width codes.
     */
    public enum FOOD_DRINK implements IabCategory{
        AMERICAN_CUISINE("IAB8-1"),
        BARBECUES_GRILLING("IAB8-2"),
        CAJUN_CREOLE("IAB8-3"),
        CHINESE_CUISINE("IAB8-4"),
        COCKTAILS_BEER("IAB8-5"),
        COFFEE_TEA("IAB8-6"),
        CUISINE_SPECIFIC("IAB8-7"),
        DESSERTS_BAKING("IAB8-8"),
        DINING_OUT("IAB8-9"),
        FOOD_ALLERGIES("IAB8-10"),
        FRENCH_CUISINE("IAB8-11"),
        HEALTH_LOWFAT_COOKING("IAB8-12"),
        ITALIAN_CUISINE("IAB8-13"),
        JAPANESE_CUISINE("IAB8-14"),
        MEXICAN_CUISINE("IAB8-15"),
        VEGAN("IAB8-16"),
        VEGETARIAN("IAB8-17"),
        WINE("IAB8-18");

        private String category;

        FOOD_DRINK(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Splitting a code at '-' yields its parent and child parts. "IAB9-30" for
     * VIDEO_COMPUTER_GAMES splits into "IAB9", which equals
     * SectionCategory.HOBBIES_INTERESTS.getCategory(), and "30".
     */
    public enum HOBBIES_INTERESTS implements IabCategory{
        ART_TECHNOLOGY("IAB9-1"),
        ARTS_CRAFTS("IAB9-2"),
        BEADWORK("IAB9-3"),
        BIRDWATCHING("IAB9-4"),
        BOARD_GAMES_PUZZLES("IAB9-5"),
        CANDLE_SOAP_MAKING("IAB9-6"),
        CARD_GAMES("IAB9-7"),
        CHESS("IAB9-8"),
        CIGARS("IAB9-9"),
        COLLECTING("IAB9-10"),
        COMIC_BOOKS("IAB9-11"),
        DRAWING_SKETCHING("IAB9-12"),
        FREELANCE_WRITING("IAB9-13"),
        GENEALOGY("IAB9-14"),
        GETTING_PUBLISHED("IAB9-15"),
        GUITAR("IAB9-16"),
        HOME_RECORDING("IAB9-17"),
        INVESTORS_PATENTS("IAB9-18"),
        JEWELRY_MAKING("IAB9-19"),
        MAGIC_ILLUSION("IAB9-20"),
        NEEDLEWORK("IAB9-21"),
        PAINTING("IAB9-22"),
        PHOTOGRAPHY("IAB9-23"),
        RADIO("IAB9-24"),
        ROLEPLAYING_GAMES("IAB9-25"),
        SCI_FI_FANTASY("IAB9-26"),
        SCRAPBOOKING("IAB9-27"),
        SCREENWRITING("IAB9-28"),
        STAMPS_COINS("IAB9-29"),
        VIDEO_COMPUTER_GAMES("IAB9-30"),
        WOODWORKING("IAB9-31");

        private String category;

        HOBBIES_INTERESTS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * The parent code "IAB10" begins with "IAB1", so a startsWith test against
     * SectionCategory.ARTS_ENTERTAINMENT.getCategory() would also accept "IAB10-4" (GARDENING).
     * Prefix tests need the hyphen, as in "IAB1-".
     */
    public enum HOME_GARDEN implements IabCategory{
        APPLIANCES("IAB10-1"),
        ENTERTAINING("IAB10-2"),
        ENVIRONMENTAL_SAFETY("IAB10-3"),
        GARDENING("IAB10-4"),
        HOME_REPAIR("IAB10-5"),
        HOME_THEATER("IAB10-6"),
        INTERIOR_DECORATING("IAB10-7"),
        LANDSCAPING("IAB10-8"),
        REMODELING_CONSTRUCTION("IAB10-9");

        private String category;

        HOME_GARDEN(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Five constants, "IAB11-1" to "IAB11-5"; COMMENTARY is last, with ordinal 4.
     */
    public enum LAW_GOVT_POLITICS implements IabCategory{
        IMMIGRATION("IAB11-1"),
        LEGAL_ISSUES("IAB11-2"),
        US_GOVERNMENT_RESOURCES("IAB11-3"),
        POLITICS("IAB11-4"),
        COMMENTARY("IAB11-5");

        private String category;

        LAW_GOVT_POLITICS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * values() has three entries, INTERNATIONAL_NEWS, NATIONAL_NEWS and LOCAL_NEWS, whose codes
     * end in -1, -2 and -3.
     */
    public enum NEWS implements IabCategory{
        INTERNATIONAL_NEWS("IAB12-1"),
        NATIONAL_NEWS("IAB12-2"),
        LOCAL_NEWS("IAB12-3");

        private String category;

        NEWS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * toString is not overridden, so PERSONAL_FINANCE.STOCKS.toString() and name() both return
     * "STOCKS". The code "IAB13-11" comes only from getCategory.
     */
    public enum PERSONAL_FINANCE implements IabCategory{
        BEGINNING_INVESTING("IAB13-1"),
        CREDIT_DEBT_LOANS("IAB13-2"),
        FINANCIAL_NEWS("IAB13-3"),
        FINANCIAL_PLANNING("IAB13-4"),
        HEDGE_FUND("IAB13-5"),
        INSURANCE("IAB13-6"),
        INVESTING("IAB13-7"),
        MUTUAL_FUNDS("IAB13-8"),
        OPTIONS("IAB13-9"),
        RETIREMENT_PLANNING("IAB13-10"),
        STOCKS("IAB13-11"),
        TAX_PLANNING("IAB13-12");

        private String category;

        PERSONAL_FINANCE(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * A List<IabCategory> can mix SOCIETY.WEDDINGS ("IAB14-7") with constants of other nested
     * enums. EnumSet and EnumMap accept only one enum type, so such mixes need ordinary sets or
     * maps.
     */
    public enum SOCIETY implements IabCategory{
        DATING("IAB14-1"),
        DIVORCE_SUPPORT("IAB14-2"),
        GAY_LIFE("IAB14-3"),
        MARRIAGE("IAB14-4"),
        SENIOR_LIVING("IAB14-5"),
        TEENS("IAB14-6"),
        WEDDINGS("IAB14-7"),
        ETHNIC_SPECIFIC("IAB14-8");

        private String category;

        SOCIETY(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * For WEATHER, parsing the part of "IAB15-10" after '-' gives 10, which matches its position
     * counted from one.
     */
    public enum SCIENCE implements IabCategory{
        ASTROLOGY("IAB15-1"),
        BIOLOGY("IAB15-2"),
        CHEMISTRY("IAB15-3"),
        GEOLOGY("IAB15-4"),
        PARANORMAL_PHENOMENA("IAB15-5"),
        PHYSICS("IAB15-6"),
        SPACE_ASTRONOMY("IAB15-7"),
        GEOGRAPHY("IAB15-8"),
        BOTANY("IAB15-9"),
        WEATHER("IAB15-10");

        private String category;

        SCIENCE(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Seven constants; DOGS has ordinal 3 and code "IAB16-4".
     */
    public enum PETS implements IabCategory{
        AQUARIUMS("IAB16-1"),
        BIRDS("IAB16-2"),
        CATS("IAB16-3"),
        DOGS("IAB16-4"),
        LARGE_ANIMALS("IAB16-5"),
        REPTILES("IAB16-6"),
        VETERINARY_MEDICINE("IAB16-7");

        private String category;

        PETS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Java enum serialization writes the constant name. Renaming a constant such as WORLD_SOCCER
     * breaks reading previously stored values, while changing its code "IAB17-44" does not.
     */
    public enum SPORTS implements IabCategory{
        AUTO_RACING("IAB17-1"),
        BASEBALL("IAB17-2"),
        BICYCLING("IAB17-3"),
        BODYBUILDING("IAB17-4"),
        BOXING("IAB17-5"),
        CANOEING_KAYAKING("IAB17-6"),
        CHEERLEADING("IAB17-7"),
        CLIMBING("IAB17-8"),
        CRICKET("IAB17-9"),
        FIGURE_SKATING("IAB17-10"),
        FLY_FISHING("IAB17-11"),
        FOOTBALL("IAB17-12"),
        FRESHWATER_FISHING("IAB17-13"),
        GAME_FISH("IAB17-14"),
        GOLF("IAB17-15"),
        HORSE_RACING("IAB17-16"),
        HORSES("IAB17-17"),
        HUNTING_SHOOTING("IAB17-18"),
        INLINE_SKATING("IAB17-19"),
        MARTIAL_ARTS("IAB17-20"),
        MOUNTAIN_BIKING("IAB17-21"),
        NASCAR_RACING("IAB17-22"),
        OLYMPICS("IAB17-23"),
        PAINTBALL("IAB17-24"),
        POWER_MOTORCYCLES("IAB17-25"),
        PRO_BASKETBALL("IAB17-26"),
        PRO_ICE_HOCKEY("IAB17-27"),
        RODEO("IAB17-28"),
        RUGBY("IAB17-29"),
        RUNNING_JOGGING("IAB17-30"),
        SAILING("IAB17-31"),
        SALTWATER_FISHING("IAB17-32"),
        SCUBA_DIVING("IAB17-33"),
        SKATEBOARDING("IAB17-34"),
        SKIING("IAB17-35"),
        SNOWBOARDING("IAB17-36"),
        SURFING_BODYBOARDING("IAB17-37"),
        SWIMMING("IAB17-38"),
        TABLE_TENNIS_PING_PONG("IAB17-39"),
        TENNIS("IAB17-40"),
        VOLLEYBALL("IAB17-41"),
        WALKING("IAB17-42"),
        WATERSKI_WAKEBOARD("IAB17-43"),
        WORLD_SOCCER("IAB17-44");

        private String category;

        SPORTS(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Six constants, "IAB18-1" to "IAB18-6"; their parent code "IAB18" comes from
     * SectionCategory.STYLE_FASHION.
     */
    public enum STYLE_FASHION implements IabCategory{
        BEAUTY("IAB18-1"),
        BODY_ART("IAB18-2"),
        FASHION("IAB18-3"),
        JEWELRY("IAB18-4"),
        CLOTHING("IAB18-5"),
        ACCESSORIES("IAB18-6");

        private String category;

        STYLE_FASHION(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * 36 constants, from GRAPHICS_3D ("IAB19-1") to WINDOWS ("IAB19-36"); JAVA sits at "IAB19-19".
     */
    public enum TECHNOLOGY_COMPUTING implements IabCategory{
        GRAPHICS_3D("IAB19-1"),
        ANIMATION("IAB19-2"),
        ANTIVIRUS_SOFTWARE("IAB19-3"),
        C_CPLUSPLUS("IAB19-4"),
        CAMERAS_CAMCORDERS("IAB19-5"),
        CELL_PHONES("IAB19-6"),
        COMPUTER_CERTIFICATION("IAB19-7"),
        COMPUTER_NETWORKING("IAB19-8"),
        COMPUTER_PERIPHERALS("IAB19-9"),
        COMPUTER_REVIEWS("IAB19-10"),
        DATA_CENTERS("IAB19-11"),
        DATABASES("IAB19-12"),
        DESKTOP_PUBLISHING("IAB19-13"),
        DESKTOP_VIDEO("IAB19-14"),
        EMAIL("IAB19-15"),
        GRAPHICS_SOFTWARE("IAB19-16"),
        HOME_VIDEO_DVD("IAB19-17"),
        INTERNET_TECHNOLOGY("IAB19-18"),
        JAVA("IAB19-19"),
        JAVASCRIPT("IAB19-20"),
        MAC_SUPPORT("IAB19-21"),
        MP3_MIDI("IAB19-22"),
        NET_CONFERENCING("IAB19-23"),
        NET_FOR_BEGINNERS("IAB19-24"),
        NETWORK_SECURITY("IAB19-25"),
        PALMTOPS_PDAS("IAB19-26"),
        PC_SUPPORT("IAB19-27"),
        PORTABLE("IAB19-28"),
        ENTERTAINMENT("IAB19-29"),
        SHAREWARE_FREEWARE("IAB19-30"),
        UNIX("IAB19-31"),
        VISUAL_BASIC("IAB19-32"),
        WEB_CLIP_ART("IAB19-33"),
        WEB_DESIGN_HTML("IAB19-34"),
        WEB_SEARCH("IAB19-35"),
        WINDOWS("IAB19-36");

        private String category;

        TECHNOLOGY_COMPUTING(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Parsing the digits between "IAB" and '-' as an int gives 20 for "IAB20-15" (FRANCE), which
     * matches SectionCategory.TRAVEL's "IAB20".
     */
    public enum TRAVEL implements IabCategory{
        ADVENTURE_TRAVEL("IAB20-1"),
        AFRICA("IAB20-2"),
        AIR_TRAVEL("IAB20-3"),
        AUSTRALIA_NEW_ZEALAND("IAB20-4"),
        BED_BREAKFASTS("IAB20-5"),
        BUDGET_TRAVEL("IAB20-6"),
        BUSINESS_TRAVEL("IAB20-7"),
        BY_US_LOCALE("IAB20-8"),
        CAMPING("IAB20-9"),
        CANADA("IAB20-10"),
        CARIBBEAN("IAB20-11"),
        CRUISES("IAB20-12"),
        EASTERN_EUROPE("IAB20-13"),
        EUROPE("IAB20-14"),
        FRANCE("IAB20-15"),
        GREECE("IAB20-16"),
        HONEYMOONS_GETAWAYS("IAB20-17"),
        HOTELS("IAB20-18"),
        ITALY("IAB20-19"),
        JAPAN("IAB20-20"),
        MEXICO_CENTRAL_AMERICA("IAB20-21"),
        NATIONAL_PARKS("IAB20-22"),
        SOUTH_AMERICA("IAB20-23"),
        SPAS("IAB20-24"),
        THEME_PARKS("IAB20-25"),
        TRAVELING_WITH_KIDS("IAB20-26"),
        UNITED_KINGDOM("IAB20-27");

        private String category;

        TRAVEL(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Three constants; BUYING_SELLING_HOMES is last, with "IAB21-3".
     */
    public enum REAL_ESTATE implements IabCategory{
        APARTMENTS("IAB21-1"),
        ARCHITECTS("IAB21-2"),
        BUYING_SELLING_HOMES("IAB21-3");

        private String category;

        REAL_ESTATE(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Four constants, with codes "IAB22-1" to "IAB22-4"; ENGINES is last.
     */
    public enum SHOPPING implements IabCategory{
        CONTESTS_FREEBIES("IAB22-1"),
        COUPONING("IAB22-2"),
        COMPARISON("IAB22-3"),
        ENGINES("IAB22-4");

        private String category;

        SHOPPING(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Ten constants; PAGAN_WICCAN ("IAB23-10") has the only two-digit suffix in this enum.
     */
    public enum RELIGION_SPIRITUALITY implements IabCategory{
        ALTERNATIVE_RELIGIONS("IAB23-1"),
        ATHEISM_AGNOSTICISM("IAB23-2"),
        BUDDHISM("IAB23-3"),
        CATHOLICISM("IAB23-4"),
        CHRISTIANITY("IAB23-5"),
        HINDUISM("IAB23-6"),
        ISLAM("IAB23-7"),
        JUDAISM("IAB23-8"),
        LATTER_DAY_SAINTS("IAB23-9"),
        PAGAN_WICCAN("IAB23-10");

        private String category;

        RELIGION_SPIRITUALITY(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Seven constants, "IAB25-1" to "IAB25-7", under the parent
     * SectionCategory.NON_STANDARD_CONTENT, whose code is "IAB25".
     */
    public enum NON_STANDARD_CONTENT implements IabCategory{
        UNMODERATED_UGC("IAB25-1"),
        EXTREME_GRAPHIC_EXPLICIT_VIOLENCE("IAB25-2"),
        PORNOGRAPHY("IAB25-3"),
        PROFANE_CONTENT("IAB25-4"),
        HATE_CONTENT("IAB25-5"),
        UNDER_CONSTRUCTION("IAB25-6"),
        INCENTIVIZED("IAB25-7");

        private String category;

        NON_STANDARD_CONTENT(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }

    /**
     * Suffixes here begin at 2. WAREZ has ordinal 0 but code "IAB26-2", so the suffix cannot be
     * taken as ordinal()+1; read it through getCategory.
     */
    public enum ILLEGAL_CONTENT implements IabCategory{
        WAREZ("IAB26-2"),
        SPYWARE_MALWARE("IAB26-3"),
        COPYRIGHTINFRINGEMENT("IAB26-4");

        private String category;

        ILLEGAL_CONTENT(String category) {
            this.category = category;
        }

        @Override
        public final String getCategory() {
            return category;
        }
    }
}

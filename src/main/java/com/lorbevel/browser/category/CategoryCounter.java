/*
 * Keeps a per-category usage tally in AppSettings and turns it into a five-entry profile of the
 * most counted categories. Each updateCategory call matches the lowercased category against the
 * case labels, sending unknown names to general, adds one to that one stored counter and writes it
 * back. It then reads all twenty-seven stored counters into CategoryCount pairs and sorts them
 * with CountDescComparator so the largest count comes first. The first five names and counts are
 * stored as profiles one through five. The static int fields persist across calls, and their old
 * value matters only when a stored counter reads 0.
 */
package com.lorbevel.browser.category;

import android.content.Context;

import com.lorbevel.browser.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CategoryCounter {

    /**
     * Reassigned from AppSettings.getInstance at the start of every updateCategory call, so it
     * always holds the instance returned for the latest context passed in; nothing here reads it
     * before that assignment.
     */
    private static AppSettings settings;

    /**
     * Each field shadows one stored counter. On the non-zero branch it is first overwritten with
     * the stored value and then incremented. On the zero branch it is incremented from whatever it
     * already holds from earlier calls in this process, which is 0 at start.
     */
    private static int entertainmentCount = 0;
    private static int politicsCount = 0;
    private static int sportsCount = 0;

    private static int businessCount = 0;
    private static int lifestyleCount = 0;

    private static int careerCount = 0;
    private static int foodCount = 0;
    private static int technologyCount = 0;
    private static int travelCount = 0;
    private static int educationCount = 0;
    private static int shoppingCount = 0;
    private static int spiritualCount = 0;
    private static int gadgetsCount = 0;
    private static int automobileCount = 0;
    private static int realestateCount = 0;
    private static int internationalCount = 0;
    private static int socialCount = 0;
    private static int medicalCount = 0;
    private static int kidsCount = 0;

    private static int utilityCount = 0;
    private static int musicCount = 0;
    private static int tvMoviesCount = 0;
    private static int cabsCount = 0;
    private static int gamesCount=0;
    private static int newsCount=0;
    private static int bankingCount=0;
    private static int generalCount = 0;

    private static final String TAG = CategoryCounter.class.getSimpleName();

    // Increments the stored count of the given category and stores the five most counted categories.
    public static void updateCategory(String category, Context context) {

        // Fetched before the switch because every case and the ranking below read and write their
        // counters through it.
        settings = AppSettings.getInstance(context);

        // toLowerCase makes the match case-insensitive, so "Sports" and "SPORTS" both reach the
        // sports case. It uses the default locale. A null category throws NullPointerException
        // here, before any counter changes.
        switch (category.toLowerCase()) {

            case "sports":
                // Example: with 4 stored, this branch reads 4, makes it 5 and stores 5. With 0
                // stored and sportsCount still 0, the else branch stores 1. If sportsCount was
                // left at 5 by earlier calls, the else branch stores 6, because the stored 0 is
                // never read into the field.
                if (settings.getSports() != 0) {
                    sportsCount = settings.getSports();
                    sportsCount++;
                    settings.setSports(sportsCount);
                } else {
                    sportsCount++;
                    settings.setSports(sportsCount);
                }
                // The break keeps each call to a single counter. Without it, control would fall
                // into the entertainment case and bump that counter as well.
                break;

            case "entertainment":
                if (settings.getEntertainment() != 0) {
                    entertainmentCount = settings.getEntertainment();
                    entertainmentCount++;
                    settings.setEntertainment(entertainmentCount);
                } else {
                    entertainmentCount++;
                    settings.setEntertainment(entertainmentCount);
                }
                break;

            case "politics":
                if (settings.getPolitics() != 0) {
                    politicsCount = settings.getPolitics();
                    politicsCount++;
                    settings.setPolitics(politicsCount);
                } else {
                    politicsCount++;
                    settings.setPolitics(politicsCount);
                }
                break;

            case "food":
                if (settings.getFood() != 0) {
                    foodCount = settings.getFood();
                    foodCount++;
                    settings.setFood(foodCount);
                } else {
                    foodCount++;
                    settings.setFood(foodCount);
                }
                break;

            case "lifestyle":
                if (settings.getLifestyle() != 0) {
                    lifestyleCount = settings.getLifestyle();
                    lifestyleCount++;
                    settings.setLifestyle(lifestyleCount);
                } else {
                    lifestyleCount++;
                    settings.setLifestyle(lifestyleCount);
                }
                break;

            case "business":
                if (settings.getBusiness() != 0) {
                    businessCount = settings.getBusiness();
                    businessCount++;
                    settings.setBusiness(businessCount);
                } else {
                    businessCount++;
                    settings.setBusiness(businessCount);
                }
                break;

            case "career":
                if (settings.getCareer() != 0) {
                    careerCount = settings.getCareer();
                    careerCount++;
                    settings.setCareer(careerCount);
                } else {
                    careerCount++;
                    settings.setCareer(careerCount);
                }
                break;

            case "education":
                if (settings.getEducation() != 0) {
                    educationCount = settings.getEducation();
                    educationCount++;
                    settings.setEducation(educationCount);
                } else {
                    educationCount++;
                    settings.setEducation(educationCount);
                }
                break;

            case "technology":
                if (settings.getTechnology() != 0) {
                    technologyCount = settings.getTechnology();
                    technologyCount++;
                    settings.setTechnology(technologyCount);
                } else {
                    technologyCount++;
                    settings.setTechnology(technologyCount);
                }
                break;

            case "gadgets":
                if (settings.getGadgets() != 0) {
                    gadgetsCount = settings.getGadgets();
                    gadgetsCount++;
                    settings.setGadgets(gadgetsCount);
                } else {
                    gadgetsCount++;
                    settings.setGadgets(gadgetsCount);
                }
                break;

            case "automobile":
                if (settings.getAutomobile() != 0) {
                    automobileCount = settings.getAutomobile();
                    automobileCount++;
                    settings.setAutomobile(automobileCount);
                } else {
                    automobileCount++;
                    settings.setAutomobile(automobileCount);
                }
                break;

            case "travel":
                if (settings.getTravel() != 0) {
                    travelCount = settings.getTravel();
                    travelCount++;
                    settings.setTravel(travelCount);
                } else {
                    travelCount++;
                    settings.setTravel(travelCount);
                }
                break;

            case "shopping":
                if (settings.getShopping() != 0) {
                    shoppingCount = settings.getShopping();
                    shoppingCount++;
                    settings.setShopping(shoppingCount);
                } else {
                    shoppingCount++;
                    settings.setShopping(shoppingCount);
                }
                break;

            case "spiritual":
                if (settings.getSpiritual() != 0) {
                    spiritualCount = settings.getSpiritual();
                    spiritualCount++;
                    settings.setSpiritual(spiritualCount);
                } else {
                    spiritualCount++;
                    settings.setSpiritual(spiritualCount);
                }
                break;

            // Matches only the single word "realestate"; text with a space or other separator
            // between the two words falls through to general.
            case "realestate":
                if (settings.getRealEstate() != 0) {
                    realestateCount = settings.getRealEstate();
                    realestateCount++;
                    settings.setRealEstate(realestateCount);
                } else {
                    realestateCount++;
                    settings.setRealEstate(realestateCount);
                }
                break;

            case "international":
                if (settings.getInternational() != 0) {
                    internationalCount = settings.getInternational();
                    internationalCount++;
                    settings.setInternational(internationalCount);
                } else {
                    internationalCount++;
                    settings.setInternational(internationalCount);
                }
                break;

            case "social":
                if (settings.getSocial() != 0) {
                    socialCount = settings.getSocial();
                    socialCount++;
                    settings.setSocial(socialCount);
                } else {
                    socialCount++;
                    settings.setSocial(socialCount);
                }
                break;

            case "medical":
                if (settings.getMedical() != 0) {
                    medicalCount = settings.getMedical();
                    medicalCount++;
                    settings.setMedical(medicalCount);
                } else {
                    medicalCount++;
                    settings.setMedical(medicalCount);
                }
                break;

            case "kids":
                if (settings.getKids() != 0) {
                    kidsCount = settings.getKids();
                    kidsCount++;
                    settings.setKids(kidsCount);
                } else {
                    kidsCount++;
                    settings.setKids(kidsCount);
                }
                break;

            case "banking":
                if (settings.getBanking() != 0) {
                    bankingCount = settings.getBanking();
                    bankingCount++;
                    settings.setBanking(bankingCount);
                } else {
                    bankingCount++;
                    settings.setBanking(bankingCount);
                }
                break;

            case "utility":
                if (settings.getUtility() != 0) {
                    utilityCount = settings.getUtility();
                    utilityCount++;
                    settings.setUtility(utilityCount);
                } else {
                    utilityCount++;
                    settings.setUtility(utilityCount);
                }
                break;

            case "music":
                if (settings.getMusic() != 0) {
                    musicCount = settings.getMusic();
                    musicCount++;
                    settings.setMusic(musicCount);
                } else {
                    musicCount++;
                    settings.setMusic(musicCount);
                }
                break;

            // Only the exact lowercased text with spaces and the ampersand matches. This counter
            // is kept through the TvMusic accessors, and the ranking below reads those same
            // accessors for the "tv & movies" name.
            case "tv & movies":
                if (settings.getTvMusic() != 0) {
                    tvMoviesCount = settings.getTvMusic();
                    tvMoviesCount++;
                    settings.setTvMusic(tvMoviesCount);
                } else {
                    tvMoviesCount++;
                    settings.setTvMusic(tvMoviesCount);
                }
                break;

            case "games":
                if (settings.getGames() != 0) {
                    gamesCount = settings.getGames();
                    gamesCount++;
                    settings.setGames(gamesCount);
                } else {
                    gamesCount++;
                    settings.setGames(gamesCount);
                }
                break;

            case "cabs":
                if (settings.getCabs() != 0) {
                    cabsCount = settings.getCabs();
                    cabsCount++;
                    settings.setCabs(cabsCount);
                } else {
                    cabsCount++;
                    settings.setCabs(cabsCount);
                }
                break;

            // The last named label. Together with the 25 above, these are the only strings that
            // avoid the general counter.
            case "news":
                if (settings.getNews() != 0) {
                    newsCount = settings.getNews();
                    newsCount++;
                    settings.setNews(newsCount);
                } else {
                    newsCount++;
                    settings.setNews(newsCount);
                }
                break;

            // Every string not matched by the 26 labels, including empty text and "general"
            // itself, is counted under general. As a result, each call that gets past the switch
            // raises exactly one counter by one.
            default:
                if (settings.getGeneral() != 0) {
                    generalCount = settings.getGeneral();
                    generalCount++;
                    settings.setGeneral(generalCount);
                } else {
                    generalCount++;
                    settings.setGeneral(generalCount);
                }
                break;
        }

        // CategoryCount defines no equals or hashCode, so the set compares entries by identity. It
        // keeps all 27 fresh entries even when names or counts repeat, and its iteration order is
        // not defined.
        Collection<CategoryCount> yourArray = new HashSet<>();

        // Each pair reads the stored value after the switch has written it, so the counter raised
        // above is already included in the ranking.
        yourArray.add(new CategoryCount("sports", settings.getSports()));
        yourArray.add(new CategoryCount("entertainment", settings.getEntertainment()));
        yourArray.add(new CategoryCount("politics", settings.getPolitics()));
        yourArray.add(new CategoryCount("food", settings.getFood()));
        yourArray.add(new CategoryCount("lifestyle", settings.getLifestyle()));
        yourArray.add(new CategoryCount("business", settings.getBusiness()));
        yourArray.add(new CategoryCount("career", settings.getCareer()));
        yourArray.add(new CategoryCount("education", settings.getEducation()));
        yourArray.add(new CategoryCount("technology", settings.getTechnology()));
        yourArray.add(new CategoryCount("gadgets", settings.getGadgets()));
        yourArray.add(new CategoryCount("automobile", settings.getAutomobile()));
        yourArray.add(new CategoryCount("shopping", settings.getShopping()));
        yourArray.add(new CategoryCount("spiritual", settings.getSpiritual()));
        yourArray.add(new CategoryCount("realestate", settings.getRealEstate()));
        yourArray.add(new CategoryCount("international", settings.getInternational()));
        yourArray.add(new CategoryCount("social", settings.getSocial()));
        yourArray.add(new CategoryCount("travel", settings.getTravel()));
        yourArray.add(new CategoryCount("medical", settings.getMedical()));
        yourArray.add(new CategoryCount("kids", settings.getKids()));
        yourArray.add(new CategoryCount("banking", settings.getBanking()));
        yourArray.add(new CategoryCount("utility", settings.getUtility()));
        yourArray.add(new CategoryCount("music", settings.getMusic()));
        yourArray.add(new CategoryCount("tv & movies", settings.getTvMusic()));
        yourArray.add(new CategoryCount("games", settings.getGames()));
        yourArray.add(new CategoryCount("cabs", settings.getCabs()));
        yourArray.add(new CategoryCount("news", settings.getNews()));
        // The list always has 27 entries, so the get(0) to get(4) calls below never run past its
        // end.
        yourArray.add(new CategoryCount("general", settings.getGeneral()));

        // The set is copied into an ArrayList because Collections.sort needs a List.
        List<CategoryCount> sortedArray = new ArrayList<>(yourArray);
        // The sort is stable, so equal counts keep the set's undefined iteration order. Ties, such
        // as the many categories still at zero, can therefore come out in any order between calls.
        Collections.sort(sortedArray, new CountDescComparator());

        // Example: with sports 9, news 7, music 7, food 3, kids 2 and all others 0, profile one is
        // sports, two and three are news and music in either order, four is food and five is kids.
        // With fewer than five non-zero counters, the remaining slots get zero-count categories.
        settings.setProfileOne(sortedArray.get(0).name);
        settings.setProfileTwo(sortedArray.get(1).name);
        settings.setProfileThree(sortedArray.get(2).name);
        settings.setProfileFour(sortedArray.get(3).name);
        settings.setProfileFive(sortedArray.get(4).name);

        // Counts are written from the same list positions as the names above, so profile N's name
        // and count always come from one entry.
        settings.setProfileOneCount(sortedArray.get(0).count);
        settings.setProfileTwoCount(sortedArray.get(1).count);
        settings.setProfileThreeCount(sortedArray.get(2).count);
        settings.setProfileFourCount(sortedArray.get(3).count);
        settings.setProfileFiveCount(sortedArray.get(4).count);
    }

}

/*
 * Turns a VAST XML string into a VastAdInfo tree with an XmlPullParser, walking the document in
 * nested loops that each run until the closing tag of the element they own. parse reads the root
 * version, any Error text and each Ad. parseAd fills an InLine or a Wrapper, and both delegate
 * their creatives list to parseCreatives, which reads Linear content (duration, media files,
 * tracking events, video clicks) and CompanionAds. When mimeFilter is set, media files whose type
 * does not contain it are dropped. Each step advances through next, which throws on a premature
 * end of document, and readText, which leaves the parser on the element's end tag so the enclosing
 * loop resumes from a known position.
 */
package com.dorvero.android.ads.common.vast;

import com.dorvero.android.ads.common.vast.model.ClickTracking;
import com.dorvero.android.ads.common.vast.model.CompanionAd;
import com.dorvero.android.ads.common.vast.model.Creative;
import com.dorvero.android.ads.common.vast.model.InlineAd;
import com.dorvero.android.ads.common.vast.model.LinearAd;
import com.dorvero.android.ads.common.vast.model.MediaFile;
import com.dorvero.android.ads.common.vast.model.TrackingEvent;
import com.dorvero.android.ads.common.vast.model.VastAd;
import com.dorvero.android.ads.common.vast.model.VastAdInfo;
import com.dorvero.android.ads.common.vast.model.VideoClicks;
import com.dorvero.android.ads.common.vast.model.WrapperAd;
import com.dorvero.android.ads.util.VastXMLKeys;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class VastParser {
    /**
     * A null namespace looks attributes up by local name with no namespace URI.
     */
    private static final String namespace = null;
    /**
     * Each call to parse replaces this, so one parser instance holds only the latest result.
     */
    private VastAdInfo response;
    private String mimeFilter;

    public final VastAdInfo parse(String strResponse) throws Exception {

        XmlPullParser parser = createParser(strResponse);
        response = new VastAdInfo();
        if (parser != null) {
            //for moving to the root <VAST> tag
            parser.nextTag();
            // If the parser could not be created, or the root is not the VAST tag, the result is
            // an empty VastAdInfo with null version and null ads.
            if (VastXMLKeys.VAST_TAG.equalsIgnoreCase(parser.getName())) {
                response.version = parser.getAttributeValue(null, VastXMLKeys.VERSION_ATTRIB);
                response.ads = new ArrayList<>();
                // The loop advances one event per pass before testing, and stops on the VAST end
                // tag; a document that ends first makes next throw out of parse.
                while (!(next(parser) == XmlPullParser.END_TAG && VastXMLKeys.VAST_TAG.equalsIgnoreCase(parser.getName()))) {

                    if (parser.getEventType() == XmlPullParser.START_TAG) {

                        String name = parser.getName();
                        if (VastXMLKeys.ERROR.equalsIgnoreCase(name) && parser.getEventType() == XmlPullParser.START_TAG) {
                            response.error = readText(parser);
                        } else if (VastXMLKeys.AD_TAG.equalsIgnoreCase(name) && parser.getEventType() == XmlPullParser.START_TAG) {
                            VastAd ad = new VastAd();
                            // This id comes from the Ad attribute; an "id" child element handled
                            // in parseAd replaces it.
                            ad.id = parser.getAttributeValue(null, "id");
                            parseAd(parser, ad);
                            response.ads.add(ad);
                        }
                    }

                }
            }
        }
        return response;
    }

    /**
     * Returns null when the factory or input setup fails, which parse treats as an empty result.
     */
    private static XmlPullParser createParser(String xmlData) {

        XmlPullParser parser = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlData));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Consumes events until the Ad end tag. Error and id children are read as text, an InLine
     * element is parsed here, and a Wrapper element is handed to parseWrapper.
     */
    private void parseAd(XmlPullParser parser, VastAd refAd) throws IOException, XmlPullParserException {


        while (!(next(parser) == XmlPullParser.END_TAG && VastXMLKeys.AD_TAG.equalsIgnoreCase(parser.getName()))) {
            String eleName = parser.getName();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (VastXMLKeys.ERROR.equalsIgnoreCase(eleName) && parser.getEventType() == XmlPullParser.START_TAG) {
                    refAd.error = readText(parser);
                } else if (parser.getEventType() == XmlPullParser.START_TAG && ("id".equalsIgnoreCase(eleName))) {

                    refAd.id = readText(parser);

                } else if (VastXMLKeys.INLINE.equalsIgnoreCase(eleName)) {
                    InlineAd ad = new InlineAd();
                    ad.creatives = new ArrayList<>();
                    ad.impressions = new ArrayList<>();
                    // This loop runs until the InLine end tag. AdSystem, Error and Impression text
                    // are read inline, and each Impression adds one entry.
                    while (!(next(parser) == XmlPullParser.END_TAG && VastXMLKeys.INLINE.equalsIgnoreCase(parser.getName()))) {

                        eleName = parser.getName();
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ("AdSystem".equalsIgnoreCase(eleName)) {
                                    ad.adSystem = readText(parser);
                                } else if (VastXMLKeys.ERROR.equalsIgnoreCase(eleName)) {
                                    ad.error = readText(parser);
                                } else if (VastXMLKeys.Impression_STRING_ELE.equalsIgnoreCase(eleName)) {
                                    ad.impressions.add(readText(parser));
                                }
                            }


                            // This test is reached with the creatives-list start tag still
                            // current, because the readText branches above only run for other
                            // names. parseCreatives returns on the list's end tag, which does not
                            // end this loop.
                            if (VastXMLKeys.CREATIVE_ELE_LIST.equalsIgnoreCase(eleName)) {

                                parseCreatives(parser, ad.creatives);
                            }
                        }
                    }

                    // The InLine object is assigned only after its end tag; an Ad containing both
                    // InLine and Wrapper gets both fields set.
                    refAd.inline = ad;
                } else if (VastXMLKeys.WRAPPER.equalsIgnoreCase(eleName)) {
                    refAd.wrapper = parseWrapper(parser);
                }
            }
        }
    }

    /**
     * Mirrors the InLine loop for a Wrapper element: it reads the ad tag URI, Error and each
     * Impression, and collects creatives until the Wrapper end tag.
     */
    private WrapperAd parseWrapper(XmlPullParser parser) throws IOException, XmlPullParserException {

        WrapperAd wrapperAd = new WrapperAd();
        wrapperAd.creatives = new ArrayList<>();
        wrapperAd.impressions = new ArrayList<>();
        while (!(next(parser) == XmlPullParser.END_TAG && VastXMLKeys.WRAPPER.equalsIgnoreCase(parser.getName()))) {
            String eleName = parser.getName();
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (VastXMLKeys.VAST_AD_TAG_URI_STRING_ELE.equalsIgnoreCase(eleName)) {
                        wrapperAd.adTagUri = readText(parser);
                    } else if (VastXMLKeys.ERROR.equalsIgnoreCase(eleName)) {
                        wrapperAd.error = readText(parser);
                    } else if (VastXMLKeys.Impression_STRING_ELE.equalsIgnoreCase(eleName)) {
                        wrapperAd.impressions.add(readText(parser));
                    }
                }

                if (VastXMLKeys.CREATIVE_ELE_LIST.equalsIgnoreCase(eleName)) {
                    parseCreatives(parser, wrapperAd.creatives);
                }
            }
        }

        return wrapperAd;
    }


    /**
     * Unlike the other loops, this one tests the current event before advancing, and calls next at
     * the bottom of each pass. It is entered on the list's start tag, so the first pass only steps
     * past it, and it stops on the list's end tag.
     */
    private void parseCreatives(XmlPullParser parser, List<Creative> creatives) throws XmlPullParserException, IOException {

        while (!(VastXMLKeys.CREATIVE_ELE_LIST.equalsIgnoreCase(parser.getName()) && parser.getEventType() == XmlPullParser.END_TAG)) {
            if (VastXMLKeys.CREATIVE_ELEMENT.equalsIgnoreCase(parser.getName()) && parser.getEventType() == XmlPullParser.START_TAG) {
                Creative creative = new Creative();
                // Attribute values are read first; id or sequence child elements found below
                // replace them.
                creative.id = parser.getAttributeValue(namespace, "id");
                creative.sequence = parser.getAttributeValue(namespace, "sequence");
                creative.companions = new ArrayList<>();
                while (!(next(parser) == XmlPullParser.END_TAG && VastXMLKeys.CREATIVE_ELEMENT.equalsIgnoreCase(parser.getName()))) {
                    String eleName = parser.getName();
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if ("id".equalsIgnoreCase(eleName)) {

                                creative.id = readText(parser);

                            } else if ("sequence".equalsIgnoreCase(eleName)) {
                                creative.sequence = readText(parser);
                            }
                        }
                        // After readText for id or sequence, the current event is an end tag of
                        // that name, so neither check here matches on that pass.
                        if ("Linear".equalsIgnoreCase(eleName)) {
                            creative.linear = parseLinear(parser);

                        } else if ("CompanionAds".equalsIgnoreCase(eleName)) {
                            parseCompanions(parser, creative.companions);

                        }
                    }
                }

                // The creative is added after its end tag, and the next call at the bottom of the
                // loop then moves past that tag.
                creatives.add(creative);
            }

            next(parser);
        }
    }


    /**
     * avertVideoAd is the Companion most recently started. Children seen before the first
     * Companion are ignored because it is still null. Each Companion is added to the list at its
     * start tag and filled in afterwards.
     */
    private static void parseCompanions(XmlPullParser parser, List<CompanionAd> companions) throws IOException, XmlPullParserException {
        CompanionAd avertVideoAd = null;
        while (!(next(parser) == XmlPullParser.END_TAG && "CompanionAds".equalsIgnoreCase(parser.getName()))) {

            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "Companion".equalsIgnoreCase(parser.getName())) {
                    avertVideoAd = new CompanionAd();
                    avertVideoAd.clickTrackings = new ArrayList<>();
                    companions.add(avertVideoAd);
                    avertVideoAd.trackingEvents = new ArrayList<>();

                    if (parser.getEventType() == XmlPullParser.START_TAG && "Companion".equalsIgnoreCase(parser.getName())) {
                        avertVideoAd.height = parser.getAttributeValue(namespace, "height");
                        avertVideoAd.width = parser.getAttributeValue(namespace, "width");
                        avertVideoAd.id = parser.getAttributeValue(namespace, "id");
                    }

                }

                // Resource, click-through, tracking and click-tracking elements attach to the
                // latest Companion, since the loop does not watch for Companion end tags.
                if (avertVideoAd != null) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && "HTMLResource".equalsIgnoreCase(parser.getName())) {
                        avertVideoAd.htmlResource = readText(parser);
                    } else if (parser.getEventType() == XmlPullParser.START_TAG && "StaticResource".equalsIgnoreCase(parser.getName())) {
                        avertVideoAd.staticResource = readText(parser);
                    }


                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("CompanionClickThrough")) {
                        avertVideoAd.clickThrough = readText(parser);
                    }

                    // The enclosing check already requires a start tag, and earlier readText calls
                    // leave an end tag of a different name, so this matches only a TrackingEvents
                    // start tag.
                    if ("TrackingEvents".equalsIgnoreCase(parser.getName())) {
                        parseCompanionTrackingEvents(parser, avertVideoAd);
                    }

                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("CompanionClickTracking")) {
                        avertVideoAd.clickTrackings.add(new ClickTracking(readText(parser)));
                    }

                }

            }
        }
    }

    /**
     * Dispatches Linear children until the Linear end tag, creating empty tracking and media lists
     * first so callers get lists even when those elements are absent.
     */
    private LinearAd parseLinear(XmlPullParser parser) throws XmlPullParserException, IOException {
        LinearAd linearAd = new LinearAd();
        linearAd.trackingEvents = new ArrayList<>();
        linearAd.mediaFiles = new ArrayList<>();
        while (!(next(parser) == XmlPullParser.END_TAG && "Linear".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String eleName = parser.getName();
                if (parser.getEventType() == XmlPullParser.START_TAG && "Duration".equalsIgnoreCase(eleName)) {
                    // Duration is stored as the raw element text, without conversion.
                    linearAd.duration = readText(parser);
                } else if ("MediaFiles".equalsIgnoreCase(eleName)) {
                    parseMediaFiles(parser, linearAd);
                } else if ("TrackingEvents".equalsIgnoreCase(eleName)) {
                    parseLinearTrackingEvents(parser, linearAd);
                } else if ("VideoClicks".equalsIgnoreCase(eleName)) {
                    parseVideoClicks(parser, linearAd);
                }
            }
        }
        return linearAd;
    }

    /**
     * Each Tracking child becomes a TrackingEvent holding its event attribute and the element text
     * as its URL, in document order.
     */
    private static void parseLinearTrackingEvents(XmlPullParser parser, LinearAd linearAd) throws XmlPullParserException, IOException {

        while (!(next(parser) == XmlPullParser.END_TAG && "TrackingEvents".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Tracking".equalsIgnoreCase(parser.getName())) {
                TrackingEvent event = new TrackingEvent();
                event.event = parser.getAttributeValue(namespace, "event");
                event.url = readText(parser);
                linearAd.trackingEvents.add(event);
            }
        }
    }

    private static void parseCompanionTrackingEvents(XmlPullParser parser, CompanionAd companionAd) throws XmlPullParserException, IOException {

        while (!(next(parser) == XmlPullParser.END_TAG && "TrackingEvents".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Tracking".equalsIgnoreCase(parser.getName())) {
                TrackingEvent event = new TrackingEvent();
                event.event = parser.getAttributeValue(namespace, "event");
                event.url = readText(parser);
                companionAd.trackingEvents.add(event);
            }
        }
    }

    /**
     * For each MediaFile start tag, the inner loop's first pass reads the attributes and applies
     * the MIME filter. readText then stores the URL and leaves the parser on the MediaFile end
     * tag, so the break fires in the same pass.
     */
    private void parseMediaFiles(XmlPullParser parser, LinearAd linearAd) throws XmlPullParserException, IOException {
        while (!(next(parser) == XmlPullParser.END_TAG && "MediaFiles".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getEventType() == XmlPullParser.START_TAG && "MediaFile".equalsIgnoreCase(parser.getName())) {
                MediaFile mediaFile = new MediaFile();
                linearAd.mediaFiles.add(mediaFile);
                while (true) {
                    String name = parser.getName();
                    if (parser.getEventType() == XmlPullParser.START_TAG && "MediaFile".equalsIgnoreCase(name)) {
                        mediaFile.width = parser.getAttributeValue(namespace, "width");
                        mediaFile.height = parser.getAttributeValue(namespace, "height");
                        mediaFile.type = parser.getAttributeValue(namespace, "type");
                        mediaFile.delivery = parser.getAttributeValue(namespace, "delivery");
                        mediaFile.bitrate = parser.getAttributeValue(namespace, "bitrate");
                        mediaFile.scalable = parser.getAttributeValue(namespace, "scalable");
                        mediaFile.maintainAspectRatio = parser.getAttributeValue(namespace, "maintainAspectRatio");
                    }
                    // drop media files whose type does not match the requested MIME filter
                    if (mimeFilter != null && mediaFile.type != null && !mediaFile.type.contains(mimeFilter)) {
                        linearAd.mediaFiles.remove(mediaFile);
                    }
                    if (parser.getEventType() == XmlPullParser.START_TAG && "MediaFile".equalsIgnoreCase(parser.getName())) {
                        mediaFile.url = readText(parser);
                    }
                    if (parser.getEventType() == XmlPullParser.END_TAG && "MediaFile".equalsIgnoreCase(parser.getName())) {
                        break;
                    }
                    next(parser);
                }
            }
        }
    }

    /**
     * Turning an early END_DOCUMENT into an exception stops loops that wait for a particular end
     * tag from spinning forever at the end of a truncated document.
     */
    private static int next(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.next() == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("Unexpected end of VAST document");
        }
        return parser.getEventType();
    }

    /**
     * nextText needs the current event to be a start tag; it returns the element's text and
     * normally leaves the parser on the matching end tag, so nextTag runs only when it did not.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String s = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return s;
    }

    /**
     * The VideoClicks object is attached before its children are read. A later ClickThrough
     * overwrites an earlier one, while each ClickTracking is appended.
     */
    private static void parseVideoClicks(XmlPullParser parser, LinearAd linearAd) throws XmlPullParserException, IOException {
        VideoClicks videoClicks = new VideoClicks();
        videoClicks.clickTrackings = new ArrayList<>();
        linearAd.videoClicks = videoClicks;
        while (!(next(parser) == XmlPullParser.END_TAG && "VideoClicks".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ClickThrough")) {
                videoClicks.clickThrough = readText(parser);
            } else if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("ClickTracking")) {
                videoClicks.clickTrackings.add(new ClickTracking(readText(parser)));
            }


        }
    }

    /**
     * A null mimeFilter turns off media-file filtering; the no-argument constructor leaves it
     * null.
     */
    public VastParser(String mimeFilter) {
        this.mimeFilter = mimeFilter;
    }

    public VastParser() {

    }
}

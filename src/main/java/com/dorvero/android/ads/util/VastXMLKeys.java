package com.dorvero.android.ads.util;

public interface VastXMLKeys {
    String VAST_TAG = "VAST", VERSION_ATTRIB = "version", ERROR = "Error", AD_TAG = "Ad", INLINE = "InLine",
            Impression_STRING_ELE = "Impression", CREATIVE_ELE_LIST = "Creatives", WRAPPER = "Wrapper",
            VAST_AD_TAG_URI_STRING_ELE = "VASTAdTagURI", CREATIVE_ELEMENT = "Creative";
}

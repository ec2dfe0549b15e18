/*
 * Fixed link and contact strings. The about and settings screens use AUTHOR_BLOG for the browser
 * and SEND_EMAIL for the mail app, both through OpenThirdPartyActivityUtils.
 */
package com.jalrevel.app;

public class GlobalConfig {
    public static final String AUTHOR_BLOG = "http://blog.author.example";
    public static final String SEND_EMAIL = "author@mail.example";


    public static final String SPACE_PLUS_GOOGLE_PLUS_URL_STRING = "https://community.example/communities/1234567890";
    public static final String SPACE_PLUS_FACEBOOK_WEB_URL_STRING = "https://social.example/app-page/";
    public static final String SPACE_PLUS_FACEBOOK_APP_URL_STRING = "fb://page/1234567890";
    /**
     * Ends at the query key, so a package name must be appended to form a store page link.
     */
    public static final String SPACE_PLUS_GOOGLE_PLAY_URL_STRING = "https://play.google.com/store/apps/details?id=";
    public static final String SPACE_PLUS_JOIN_TRANSLATION_COMMUNITY_URL_STRING = "https://translate.example/project/app-project";
    public static final String SPACE_PLUS_ADVER_RECOMMEND_STRING = "https://tracking.example/app?pid=partner&c=campaign";
}

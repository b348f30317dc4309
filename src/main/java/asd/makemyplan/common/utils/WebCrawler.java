/*
 * Scrapes web-search, image, place, encyclopedia and currency pages over HTTP with Jsoup and turns
 * the selected HTML elements into small result objects or strings. Public entry points replace
 * spaces with "+", build a URL from BASE_URL_BING or BASE_URL_WIKIPEDIA, fetch it through
 * getDocument or getDocumentByUrl, and pass the parsed Document to a private parser that applies a
 * CSS selector. The two base-address fields are shared static state and must be set before any
 * search runs, or the concatenated URLs begin with "null". Most fetch and parse failures are
 * caught and printed, so callers usually get an empty list, empty text or null instead of an
 * exception.
 */
package asd.makemyplan.common.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebCrawler {


    // Base addresses of the web-search and encyclopedia pages: settings (R.string.web_search_service_url,
    // R.string.encyclopedia_service_url) that MakeMyPlanApplication reads at start.
    public static String BASE_URL_BING;
    /**
     * Selects anchors inside h2 headings; parseHtmlPageForUrls takes each anchor's href as the URL
     * and its text as the title.
     */
    public static final String HTML_TAGS_BING = "h2 a";

    public static String BASE_URL_WIKIPEDIA;
    /**
     * Selects the paragraph elements inside the article body container.
     */
    public static final String HTML_TAGS_WIKIPEDIA = "div.mw-parser-output p";

    /**
     * Engine codes understood by getDocument and getHtmlTags; both return null for any other
     * value.
     */
    public static final int SEARCH_ENGINE_BING = 0;
    public static final int SEARCH_ENGINE_WIKIPEDIA = 1;


    /**
     * The result list is created before anything inside the try can throw, so callers get an empty
     * list, not null, when the fetch fails or the engine code is unknown.
     */
    public static List<SearchUrlsResultItem> searchUrls(String query, int searchEngine) {
        // Only spaces are rewritten, e.g. "eiffel tower" becomes "eiffel+tower"; other characters
        // go into the URL unencoded.
        query = query.replace(" ", "+");
        List<SearchUrlsResultItem> resultItems = null;
        try {
            resultItems = new ArrayList<>();
            Document document = getDocument(query, searchEngine);
            // getDocument already turns both an I/O error and an unknown engine code into null, so
            // this one check covers both cases.
            if (document != null)
                resultItems.addAll(parseHtmlPageForUrls(document, getHtmlTags(searchEngine)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultItems;
    }



    /**
     * Fetches the image results page directly instead of through getDocument, reads each
     * thumbnail's src, and keeps only non-empty sources that are not inline GIF data URIs.
     */
    public static List<SearchUrlsResultItem> searchImageUrls(String query) {
        query = query.replace(" ", "+");
        List<SearchUrlsResultItem> resultItems = null;
        try {
            resultItems = new ArrayList<>();
            String url = BASE_URL_BING + "images/search?q=" + query + "&FORM=HDRSC2";
            Document document = Jsoup.connect(url).get();
            if (document != null) {
               // Thumbnails are img tags inside containers carrying both the img_cont and hoff
               // classes.
               List<SearchUrlsResultItem> images=parseHtmlPageForImageUrls(document, "div.img_cont.hoff img");
                for(SearchUrlsResultItem image:images)
                    if(!image.url.contains("data:image/gif")&&!image.getUrl().equals(""))
                        resultItems.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultItems;
    }




    /**
     * Returns null only when the page cannot be fetched; a fetched page always yields an item, and
     * each field whose selector misses stays null.
     */
    public static SearchPlaceResultItem searchPlace(String query, int searchEngine) {
        query = query.replace(" ", "+");
        Document document = getDocument(query, searchEngine);
        if (document != null)
            return parseHtmlPageForPlaceDetails(document);
        return null;
    }


    /**
     * Returns the kept paragraphs as one HTML string ending in a source line, or an empty buffer
     * when nothing matches or any step throws.
     */
    public static StringBuffer getWikipedia(String query) {
        query = query.replace(" ", "+");
        StringBuffer resultItems = new StringBuffer("");
        try {
            Document document = getDocument(query, WebCrawler.SEARCH_ENGINE_WIKIPEDIA);
            resultItems.append(parseWikipediaHtmlPage(document, getHtmlTags(WebCrawler.SEARCH_ENGINE_WIKIPEDIA)));
            return resultItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultItems;
    }


    /**
     * Takes the first rating element whose text contains "/", "(" and ")", and cuts it just after
     * the first ")": "4.5/5 (120) more text" splits to "4.5/5 (120", and re-adding ")" gives
     * "4.5/5 (120)". Returns "" when no element qualifies.
     */
    public static String getRating(Document document) {
        Elements ratings = document.select("div.b_vlist2col div.b_sritem.b_srtxtstarcolor");
        for (Element rating : ratings) {
            if (rating.text().contains("/") && rating.text().contains("(") && rating.text().contains(")")) {
                String text = rating.text().split("\\)")[0];
                text = text + ")";
                return text;
            }
        }
        return "";
    }


    /**
     * One item per matched element, in page order; an element without href gets an empty URL,
     * because Jsoup's attr returns "" for a missing attribute.
     */
    private static List<SearchUrlsResultItem> parseHtmlPageForUrls(Document doc, String htmlTags) {

        List<SearchUrlsResultItem> resultItems;

        resultItems = new ArrayList<>();

        Elements results = doc.select(htmlTags);
        for (Element result : results) {
            String url = result.attr("href");
            String title = result.text();
            SearchUrlsResultItem resultItem = new SearchUrlsResultItem(title, url);
            resultItems.add(resultItem);
        }
        return resultItems;
    }

    /**
     * Titles stay null because thumbnails carry no text; only the src attribute is read.
     */
    private static List<SearchUrlsResultItem> parseHtmlPageForImageUrls(Document doc, String htmlTags) {
        List<SearchUrlsResultItem> resultItems;
        resultItems = new ArrayList<>();

        Elements results = doc.select(htmlTags);
        for (Element result : results) {
            String url = result.attr("src");
            SearchUrlsResultItem resultItem = new SearchUrlsResultItem(null, url);
            resultItems.add(resultItem);
        }
        return resultItems;
    }


    /**
     * Skips paragraphs whose direct parent has exactly the class "gallerytext", keeping caption
     * text out. Each kept paragraph's inner HTML is followed by three line breaks, and the source
     * note is added only when at least one paragraph was kept.
     */
    private static StringBuffer parseWikipediaHtmlPage(Document doc, String htmlTags) {
        StringBuffer wikipediaQueryInfo = new StringBuffer("");
        Elements results = doc.select(htmlTags);
        for (Element result : results) {
            if (!result.parent().attr("class").equals("gallerytext")) {
                wikipediaQueryInfo.append(result.html() + "</br></br></br>");
            }
        }
        if (wikipediaQueryInfo.length() != 0) {
            wikipediaQueryInfo.append("<br><b>Source : Wikipedia</b>");
        }
        return wikipediaQueryInfo;
    }

    /**
     * Each field is read in its own try block, so a selector that finds nothing leaves just that
     * field null while the rest still fill. Website is the second matching button link (index 1);
     * reviews are the joined inner HTML of every div.rsvc, or "" when there are none.
     */
    private static SearchPlaceResultItem parseHtmlPageForPlaceDetails(Document doc) {
        SearchPlaceResultItem searchPlaceResultItem = new SearchPlaceResultItem();

        try {
            searchPlaceResultItem.setPlaceInfo(doc.select("div.b_lBottom.b_snippet div.b_hide").first().text());
        } catch (Exception ignored) {
        }
        try {
            searchPlaceResultItem.setWebsite(doc.select("a.cbtn.b_noTarget").get(1).attr("href"));
        } catch (Exception ignored) {
        }
        try {
            searchPlaceResultItem.setRating(getRating(doc));
        } catch (Exception ignored) {
        }
        try {
            searchPlaceResultItem.setPhone(getPhoneNumber(doc));
        } catch (Exception ignored) {
        }
        try {
            searchPlaceResultItem.setOpeningHours(getOpeningHours(doc));
        } catch (Exception ignored) {
        }
        try {
            String reviews = "";
            Elements reviewsLinks = doc.select("div.rsvc");
            for (Element reviewsLink : reviewsLinks) {
                reviews = reviews + reviewsLink.html();
            }
            searchPlaceResultItem.setReviews(reviews);
        } catch (Exception ignored) {
        }
        return searchPlaceResultItem;
    }

    /**
     * First reads the second labelled list entry, keeping the text after ": " with all spaces
     * removed, e.g. "Phone: +1 555 0100" becomes "+15550100". The fallback to the second
     * side-panel div is not wrapped in a try, so an exception there reaches the caller's catch in
     * parseHtmlPageForPlaceDetails.
     */
    @NotNull
    private static String getPhoneNumber(Document doc) {

        String phoneNo = null;
        try {
            phoneNo = doc.select("ul.b_vList li span.cbl.b_lower").get(1).parent().text().split(": ")[1].replace(" ", "");
        } catch (Exception ignored) {
        }
        if (phoneNo == null) {
            phoneNo = doc.select("div.gobigv2ic_fr div.b_vPanel div").get(1).text();
        }
        return phoneNo;
    }

    /**
     * Reads the third side-panel div and keeps the text before the first middle dot (U+00B7):
     * "Open · Closes 10 PM" gives "Open " with its trailing space, since nothing trims it. Throws
     * when the panel has fewer than three divs, and the caller catches that.
     */
    @NotNull
    private static String getOpeningHours(Document doc) {

        String openingHour = "";
        Element element = doc.select("div.gobigv2ic_fr div.b_vPanel div").get(2);
        openingHour = element.text().split("\u00b7")[0];
        return openingHour;
    }


    /**
     * Returns null for an unknown engine code and, after printing the stack trace, for any fetch
     * error.
     */
    public static Document getDocument(String searchString, int searchEngine) {
        try {
            switch (searchEngine) {
                case SEARCH_ENGINE_BING:
                    return Jsoup.connect(BASE_URL_BING + "search?q=" + searchString).get();
                case SEARCH_ENGINE_WIKIPEDIA:
                    return Jsoup.connect(BASE_URL_WIKIPEDIA + "Special:Search?search=" + searchString).get();
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Only IOException is caught here; unchecked exceptions from Jsoup reach the caller.
     */
    private static Document getDocumentByUrl(String url) {
        try {
            return Jsoup.connect(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the converter inputs and stops at the first value containing "." (values "1" then
     * "0.92" give "0.92"). If no value has a dot, the last input's value is returned, or "" when
     * there are no inputs.
     */
    private static String parseHtmlPageForCurrencyConversionRate(Document doc) {

        String conversionRate = "";
        Elements results = doc.select("div.curr_cb input");
        for (Element result : results) {
            conversionRate = result.attr("value");
            if (conversionRate.contains(".")) {
                break;
            }
        }
        return conversionRate;
    }

    /*
     * from: 3 letter currency code for which we wanna know the conversion rate
     * to: 3 letter currency code to which we wanna know the conversion rate
     */
    public static String getCurrencyConversionRate(String from, String to) {
        // With from "USD" and to "EUR" the query becomes "search?q=USD+to+EUR"; the codes are
        // inserted as given, without encoding.
        String url = BASE_URL_BING + "search?q=" + from + "+to+" + to;
        Document doc = getDocumentByUrl(url);
        return doc == null ? "" : parseHtmlPageForCurrencyConversionRate(doc);
    }


    /*
     * @param query : for which image to be searched
     * @param numberOfImages : number of images needed
     * */
    public static List<String[]> getHighQualityImageUrls(String query, int numberOfImages) {
        query = query.replaceAll(" ", "+");
        // The query appears twice, as q and as pq; all other parameters are fixed text.
        Document doc = getDocumentByUrl(BASE_URL_BING + "images/search?q=" + query + "&qs=n&form=QBIR&qft=%20filterui%3Alicense-L2_L3_L4&sp=-1&pq=" + query + "&sc=0-41&sk=&cvid=56564D4C2DCB4C60A2B97837850C794D");
        if (doc == null)
            return new ArrayList<>();
        return parseHtmlPageForHighQualityImageUrls(doc, numberOfImages);
    }


    /*
     * @return highQualityImg=imgInfo[0];
     * @return lowQualityImg=imgInfo[1];
     * */
    private static List<String[]> parseHtmlPageForHighQualityImageUrls(Document doc, int n) {
        List<String[]> imgInfos = new ArrayList<>();
        int count = 0;
        Elements results = doc.select("div.img_cont.hoff");
        for (Element result : results) {
            if (count == n) {
                break;
            }
            count++;
            Element imgProp = result.parent();
            String attr = imgProp.attr("m");
            String[] imgInit = attr.split("url\":\"");
            String hqimg = imgInit[2].split("\",\"")[0];
            String lqimg = imgInit[3].split("\",\"")[0];
            imgInfos.add(new String[]{hqimg, lqimg});
            System.out.println(count + ". HighQualityImg:" + hqimg + " || LowQualityImgUrl:" + lqimg);
        }
        return imgInfos;
    }

    /**
     * Maps an engine code to the selector used on the page getDocument fetches for that engine;
     * other codes give null.
     */
    public static String getHtmlTags(int searchEngine) {
        switch (searchEngine) {
            case SEARCH_ENGINE_BING:
                return HTML_TAGS_BING;
            case SEARCH_ENGINE_WIKIPEDIA:
                return HTML_TAGS_WIKIPEDIA;
            default:
                return null;
        }
    }


    /**
     * Pairs a link or image source with its title; the title is null for image results.
     */
    public static class SearchUrlsResultItem {
        String title;
        String url;

        public SearchUrlsResultItem(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holder filled by parseHtmlPageForPlaceDetails; toString prints each field on its own line,
     * showing "null" for fields never set.
     */
    public static class SearchPlaceResultItem {
        String phone;
        String rating;
        String openingHours;
        String website;
        String reviews;
        String placeInfo;

        @Override
        public String toString() {
            return "phone : " + phone + "\n" +
                    "rating : " + rating + "\n" +
                    "openingHours : " + openingHours + "\n" +
                    "website : " + website + "\n" +
                    "reviews : " + reviews + "\n" +
                    "placeInfo : " + placeInfo + "\n";
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getOpeningHours() {
            return openingHours;
        }

        public void setOpeningHours(String openingHours) {
            this.openingHours = openingHours;
        }

        public String getReviews() {
            return reviews;
        }

        public void setReviews(String reviews) {
            this.reviews = reviews;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getPlaceInfo() {
            return placeInfo;
        }

        public void setPlaceInfo(String placeInfo) {
            this.placeInfo = placeInfo;
        }
    }

}

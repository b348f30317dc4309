package asd.makemyplan.common.models;

/**
 * One web result about a place: the site it comes from ("Youtube", "Blog", "Wikipedia"), the page
 * title and its address.
 */
public class SearchResult {
    private String websiteName, title, url;

    public SearchResult(String websiteName, String title, String url) {
        this.websiteName = websiteName;
        this.title = title;
        this.url = url;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Declares static lookups that take ids and a width and height and return an image URL or an array
 * of URLs. Every method returns null whatever its arguments, so each caller receives null and must
 * handle it.
 */
package asd.makemyplan.common.utils;

public class ImageUtil {

    public static String getRandomImage(String entityId, String type, int width, int height) {
        return null;
    }

    public static String getImageUrlForCollection(String collectionId, int width, int height) {
        return null;
    }

    public static String[] getImageUrlsForTemplate(String templateId, int width, int height) {
        return null;
    }

    public static String getImageUrlForPlace(String cityId, String placeId, int width, int height) {
        return null;
    }

    public static String getImageUrlForState(String cityId, String stateId, int width, int height) {
        return null;
    }

    public static String getImageUrlForCategory(String categoryId, int width, int height) {
        return null;
    }
}

package com.obsatro.online.sdk.map.copyrights;

import androidx.annotation.NonNull;

class CopyrightsHtmlBuilder {

    private String formatRegion(Region region) {
        StringBuilder regionTemplate = new StringBuilder();

        regionTemplate.append("<section>");
        regionTemplate.append("<h1>");
        regionTemplate.append(region.getCountry().getLabel());
        regionTemplate.append("</h1>");

        for (String copyrightsImage : region.getCopyrightsImages()) {
            regionTemplate.append("<img alt=\"Embeded Image\" src= ");
            regionTemplate.append(copyrightsImage);
            regionTemplate.append(" />");
        }

        for (String copyrightsText : region.getCopyrights()) {
            regionTemplate.append("<p>");
            // Texts are inserted as they come, so any markup inside them is rendered as HTML.
            regionTemplate.append(copyrightsText);
            regionTemplate.append("</p>");
        }

        regionTemplate.append("</section>");

        return regionTemplate.toString();
    }

    @NonNull
    String buildHtml(CopyrightsResponse serviceResponse) {
        StringBuilder htmlTemplate = new StringBuilder();

        htmlTemplate.append("<section>");
        htmlTemplate.append("<h1>");
        htmlTemplate.append("General Copyrights");
        htmlTemplate.append("</h1>");

        for (String copyrightsText : serviceResponse.getGeneralCopyrights()) {
            htmlTemplate.append("<p>");
            htmlTemplate.append(copyrightsText);
            htmlTemplate.append("</p>");
        }

        htmlTemplate.append("</section>");

        for (Region region : serviceResponse.getRegions()) {
            String formatedRegion = formatRegion(region);
            htmlTemplate.append(formatedRegion);
        }

        // These Java literals are a backslash followed by u and four hex digits, so texts still
        // holding those six-character escape sequences get the real © and – characters.
        return htmlTemplate.toString()
            .replace("\\u00a9","©")
            .replace("\\u2013", "–");
    }
}

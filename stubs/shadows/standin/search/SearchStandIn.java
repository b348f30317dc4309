// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.service.ResponseStatus;
import com.obsatro.online.sdk.common.util.DistanceCalculator;
import com.obsatro.online.sdk.search.data.common.Address;
import com.obsatro.online.sdk.search.data.common.Summary;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResult;

import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the search client of the native library mapssdk-search-android (which can't be had): the
 * native query objects kept by handle, and a fuzzy search over the small place list places.csv beside
 * this file (name;address;latitude;longitude).
 */
final class SearchStandIn {

    static final int DEFAULT_LIMIT = 10;

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, FuzzyQuery> fuzzyQueries = new ConcurrentHashMap<>();
    private static volatile List<Place> places;

    private SearchStandIn() {
    }

    static long newHandle() {
        return handles.incrementAndGet();
    }

    static long newFuzzyQuery(String term) {
        long handle = newHandle();
        fuzzyQueries.put(handle, new FuzzyQuery(term));
        return handle;
    }

    static FuzzyQuery fuzzyQuery(long handle) {
        FuzzyQuery query = fuzzyQueries.get(handle);
        if (query == null) {
            throw new IllegalArgumentException("No fuzzy search query with handle " + handle);
        }
        return query;
    }

    static void removeFuzzyQuery(long handle) {
        fuzzyQueries.remove(handle);
    }

    /**
     * The places matching every word of the term, nearest to the query's position first (or best
     * matching first without one), at most the query's limit.
     */
    static FuzzySearchResponse fuzzySearch(FuzzyQuery query) {
        List<String> words = words(query.term);
        List<FuzzySearchResult> found = new ArrayList<>();
        // A fixed local list is searched instead of a service, and a term with no letters or
        // digits finds nothing.
        if (!words.isEmpty()) {
            for (Place place : places()) {
                double score = score(words, place.words, Boolean.TRUE.equals(query.typeAhead));
                if (score > 0) {
                    found.add(result(score, place));
                }
            }
        }
        Comparator<FuzzySearchResult> order = query.position == null
                ? (a, b) -> Double.compare(b.getScore(), a.getScore())
                : Comparator.comparingDouble(r -> DistanceCalculator.greatCircleDistance(query.position, r.getPosition()));
        found.sort(order);
        int total = found.size();
        int limit = query.limit == null ? DEFAULT_LIMIT : query.limit;
        List<FuzzySearchResult> results = found.subList(0, Math.min(Math.max(limit, 0), total));

        Summary summary = new Summary();
        // Only these summary fields are filled; the other fields of the summary keep their
        // defaults.
        ReflectionHelpers.setField(summary, "query", query.term);
        ReflectionHelpers.setField(summary, "queryType", query.position == null ? "NON_NEAR" : "NEARBY");
        ReflectionHelpers.setField(summary, "numResults", results.size());
        ReflectionHelpers.setField(summary, "totalResults", total);
        ReflectionHelpers.setField(summary, "geoBias", query.position);

        // Every search is answered as successful; no failure status is ever produced.
        FuzzySearchResponse response = ok(new FuzzySearchResponse());
        ReflectionHelpers.setField(response, "summary", summary);
        ReflectionHelpers.setField(response, "results", results.toArray(new FuzzySearchResult[0]));
        return response;
    }

    /**
     * Marks a response as answered with HTTP 200.
     */
    static <T> T ok(T response) {
        ResponseStatus status = new ResponseStatus();
        ReflectionHelpers.setField(status, "code", ResponseStatus.HTTP_OK);
        ReflectionHelpers.setField(status, "description", "OK");
        ReflectionHelpers.setField(response, "error", status);
        return response;
    }

    /**
     * Each word of the term must match a word of the place: equal (1), the start of it when it is the
     * last word of a type-ahead term (0.8), or off by one letter when it has 4 letters or more (0.5).
     * The score is the mean, or 0 when a word matches nothing.
     */
    private static double score(List<String> words, List<String> placeWords, boolean typeAhead) {
        double sum = 0;
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            boolean prefixAllowed = typeAhead && i == words.size() - 1;
            double best = 0;
            for (String placeWord : placeWords) {
                if (placeWord.equals(word)) {
                    best = 1;
                    break;
                } else if (prefixAllowed && placeWord.startsWith(word)) {
                    best = Math.max(best, 0.8);
                } else if (word.length() >= 4 && oneEditApart(word, placeWord)) {
                    best = Math.max(best, 0.5);
                }
            }
            if (best == 0) {
                return 0;
            }
            sum += best;
        }
        return sum / words.size();
    }

    private static boolean oneEditApart(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1) {
            return false;
        }
        int i = 0;
        int j = 0;
        int edits = 0;
        while (i < a.length() && j < b.length()) {
            if (a.charAt(i) == b.charAt(j)) {
                i++;
                j++;
                continue;
            }
            if (++edits > 1) {
                return false;
            }
            if (a.length() > b.length()) {
                i++;
            } else if (a.length() < b.length()) {
                j++;
            } else {
                i++;
                j++;
            }
        }
        return edits + (a.length() - i) + (b.length() - j) <= 1;
    }

    private static FuzzySearchResult result(double score, Place place) {
        Address address = new Address();
        ReflectionHelpers.setField(address, "freeformAddress", place.address);
        FuzzySearchResult result = new FuzzySearchResult();
        ReflectionHelpers.setField(result, "score", score);
        // Only score, freeform address and position are set; the other fields of the result keep
        // their defaults.
        ReflectionHelpers.setField(result, "address", address);
        ReflectionHelpers.setField(result, "position", place.position);
        return result;
    }

    private static List<String> words(String text) {
        if (text == null) {
            return new ArrayList<>();
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
        List<String> words = new ArrayList<>(Arrays.asList(plain.split("[^\\p{L}\\p{N}]+")));
        words.removeIf(String::isEmpty);
        return words;
    }

    private static List<Place> places() {
        if (places == null) {
            List<Place> loaded = new ArrayList<>();
            // The list is read once and then shared. Its first line is skipped as a header, lines
            // without exactly four cells are dropped, and a coordinate that is not a number
            // throws.
            try (InputStream in = SearchStandIn.class.getResourceAsStream("places.csv")) {
                if (in == null) {
                    throw new IllegalStateException("places.csv is not on the test class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] cells = line.split(";");
                    if (cells.length == 4) {
                        loaded.add(new Place(cells[0], cells[1],
                                new LatLng(Double.parseDouble(cells[2]), Double.parseDouble(cells[3]))));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read places.csv", e);
            }
            places = loaded;
        }
        return places;
    }

    static final class FuzzyQuery {
        final String term;
        LatLng position;
        Integer limit;
        Boolean typeAhead;

        FuzzyQuery(String term) {
            this.term = term;
        }
    }

    private static final class Place {
        final String address;
        final LatLng position;
        final List<String> words;

        Place(String name, String address, LatLng position) {
            this.address = address;
            this.position = position;
            this.words = words(name + " " + address);
        }
    }
}

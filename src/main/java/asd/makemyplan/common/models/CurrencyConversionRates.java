package asd.makemyplan.common.models;

import java.util.Map;

/**
 * Gson model of the exchange rate answer: units of each currency code per 1 unit of the base
 * currency the request names.
 */
public class CurrencyConversionRates {
    private Map<String, Double> rates;

    public Map<String, Double> getRates() {
        return rates;
    }
}

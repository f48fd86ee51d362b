package com.tools.qrcode.scan.launch;

/**
 * Holds a country and language pair. countryId is only set by the three-argument constructor or
 * its setter, so it stays null when built from the two-argument constructor.
 */
public class LocaleInfo {


    private Integer countryId;
    private String tvCountry;
    private String language;

    public LocaleInfo(String tvCountry, String language) {
        this.tvCountry = tvCountry;
        this.language = language;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getLanguage() {
        return language;
    }

    public String getTvCountry() {
        return tvCountry;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTvCountry(String tvCountry) {
        this.tvCountry = tvCountry;
    }

    /**
     * Same as the two-argument constructor but also sets countryId; any argument may be null,
     * since nothing here checks.
     */
    public LocaleInfo(Integer countryId, String tvCountry, String language) {
        this.countryId = countryId;
        this.tvCountry = tvCountry;
        this.language = language;
    }

}

package com.tools.qrcode.scan.launch;

/**
 * Holds a locale's display name and language tag. countryId is only set by the three-argument
 * constructor or its setter, so it stays null when built from the two-argument constructor.
 */
public class LocaleInfo {


    private Integer countryId;
    private String displayName;
    private String language;

    public LocaleInfo(String displayName, String language) {
        this.displayName = displayName;
        this.language = language;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getLanguage() {
        return language;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Same as the two-argument constructor but also sets countryId; any argument may be null,
     * since nothing here checks.
     */
    public LocaleInfo(Integer countryId, String displayName, String language) {
        this.countryId = countryId;
        this.displayName = displayName;
        this.language = language;
    }

}

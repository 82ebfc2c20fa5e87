/*
 * Holds the country list read from two parallel string-array resources, one of names and one of
 * codes, and answers lookups by code. getInstance hands out a single registry that is created on
 * first use.
 */
package ui.profile;

import android.text.TextUtils;

import com.brivotec.user.R;
import com.brivotec.user.domain.Country;

import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家注册表
 */
public class CountryRegistry {
    private Map<String, Country> countriesByCode;
    private List<Country> countries;

    private static CountryRegistry instance;

    /**
     * The constructor is also public, so other registries can be built, and each one reads the
     * resources again.
     */
    public static CountryRegistry getInstance() {
        if (instance == null) {
            instance = new CountryRegistry();
        }
        return instance;
    }

    public CountryRegistry() {
        this.countriesByCode = new HashMap<>();
        this.countries = new ArrayList<>();

        // 初始化国家信息
        String[] countryNames = AppContextHolder.get().getResources().getStringArray(R.array.user_core_country);
        String[] countryCodes = AppContextHolder.get().getResources().getStringArray(R.array.user_core_country_code);
        // Names and codes are paired by index, and extra entries in the longer array are ignored.
        // A repeated code keeps the later country in the map, while both stay in the list.
        for (int i = 0; i < Math.min(countryCodes.length, countryNames.length); i++) {
            // 初始化国家信息
            Country country = new Country(countryNames[i], countryCodes[i]);
            countriesByCode.put(countryCodes[i], country);
            countries.add(country);
        }
    }

    public Country findByCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            // The code is upper-cased before lookup, so "us" finds an entry stored as "US" but
            // never one stored in lower case.
            return countriesByCode.get(countryCode.toUpperCase());
        } else {
            return null;
        }
    }
}

package com.brivotec.user.domain;

import com.syvano.TGCountry;

/**
 * A country of the country list, by name and ISO code: TGCountry under the name the user module
 * uses.
 */
public class Country extends TGCountry {

    public Country(String name, String code) {
        super(name, code);
    }
}

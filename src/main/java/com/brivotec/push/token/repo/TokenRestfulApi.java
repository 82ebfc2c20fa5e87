package com.brivotec.push.token.repo;

import l.f0;
import l.h0;

import p.b;
import p.z.a_2;
import p.z.j_2;
import p.z.n_2;
import p.z.r_2;

public interface TokenRestfulApi {
    /**
     * Bind and unbind use the same path. {type} is filled from the platform argument.
     */
    @n_2("v1/users/mine/binding/{type}/")
    @j_2("Content-Type: application/json")
    b<h0> bindPushToken(@r_2("type") String platform, @a_2 f0 body);

    @p.z.b("v1/users/mine/binding/{type}/")
    b<h0> unbindPushToken(@r_2("type") String platform);

}

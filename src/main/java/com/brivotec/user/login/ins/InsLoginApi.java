package com.brivotec.user.login.ins;

import l.f0;
import l.h0;

import p.b;
import p.z.a_2;
import p.z.f_2;
import p.z.n_2;
import p.z.s_2;

/**
 * Endpoints are full URLs on the Instagram API host, fixed in the annotations.
 */
public interface InsLoginApi {
  @n_2("https://api.instagram.com/oauth/access_token")
  b<h0> requestToken(@a_2 f0 params);

  @f_2("https://api.instagram.com/v1/users/self/")
  b<h0> getUserInfo(@s_2("access_token") String params);
}

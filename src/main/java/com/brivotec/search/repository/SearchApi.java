package com.brivotec.search.repository;

import l.ResponseBody;

import p.Call;
import p.z.f_2;
import p.z.s_2;

public interface SearchApi {

    /**
     * Sends the query as keyword, page and pageNum; the body comes back unparsed.
     */
    @f_2("v1/chatroom/users/search/")
    Call<ResponseBody> searchUsers(@s_2("keyword") String key, @s_2("page") int page, @s_2("pageNum") int pageNum);
}

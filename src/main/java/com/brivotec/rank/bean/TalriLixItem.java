package com.brivotec.rank.bean;

import com.syvano.RankItem;

/**
 * A room ranking's row: a RankItem with the id of the user's family, whose name it shows as a
 * link; it gives room rankings their own type for formatRank.
 */
public class TalriLixItem extends RankItem {
    public String familyId = "";

    public String getFamilyId() {
        return familyId;
    }
}

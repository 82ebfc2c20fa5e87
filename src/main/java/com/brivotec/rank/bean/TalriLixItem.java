package com.brivotec.rank.bean;

import com.syvano.RankItem;

/**
 * Adds nothing to RankItem; it gives room rankings their own type for formatRank.
 */
public class TalriLixItem extends RankItem {
}

package com.belvalin.database;

public final class R {
}

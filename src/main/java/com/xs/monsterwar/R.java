package com.xs.monsterwar;

public final class R {
}

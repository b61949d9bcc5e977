package com.zenrolio.biryanirecipes;

public final class BuildConfig {
}

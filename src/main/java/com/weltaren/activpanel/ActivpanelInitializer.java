/*
 * An App Startup initializer with no dependencies, whose create step only returns Boolean.FALSE as
 * its result.
 */
package com.weltaren.activpanel;

import androidx.startup.Initializer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivpanelInitializer implements Initializer {

    @Override
    public final List dependencies() {
        return new ArrayList();
    }

    @Override
    public final Object create(Context context) {
        return Boolean.FALSE;
    }
}

/*
 * ViewModelProvider factory that builds any requested view model by reflection, passing the
 * Application found from the context to its constructor.
 */
package com.teldatia.clinician.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.util.ContextUtil;

/**
 * Builds the app's view models, each through its constructor taking the Application.
 */
public class AllFlavorsViewModelFactory implements ViewModelProvider.Factory {
    private final Application mApp;

    public AllFlavorsViewModelFactory(Context context) {
        mApp = ContextUtil.getApp(context);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Needs a public constructor that takes exactly an Application; if there is none, or
            // if it throws, create fails with IllegalArgumentException.
            return modelClass.getConstructor(Application.class).newInstance(mApp);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + modelClass, e);
        }
    }
}

/*
 * Holds the Application given at construction, which subclasses reach through getApp.
 */
package com.teldatia.clinician.viewmodel;

import androidx.lifecycle.ViewModel;

import com.teldatia.clinician.Application;

/**
 * Base of the app's view models: they reach the server and the stores through the Application.
 */
public class BaseViewModel extends ViewModel {
    private final Application mApp;

    public BaseViewModel(Application application) {
        mApp = application;
    }

    public Application getApp() {
        return mApp;
    }
}

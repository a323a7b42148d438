/*
 * Shows the modules of the template passed in, one label and one details button per module, in
 * template order, and wires the toolbar's Next button. getInstance packs the setup text, the
 * screen 3 setup and the template into the fragment arguments. onCreateView reads them back to
 * build the rows, and each details button hands a ThirdProgramFragment for its module to the event
 * handler. The Next button comes from a toolbar that is inflated separately, so setupNextButton is
 * called both when the view is built and when the toolbar arrives.
 */
package com.teldatia.clinician.screens.patient.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.program.ProgramModule;
import com.teldatia.clinician.jsonmapped.program.ProgramScreens;
import com.teldatia.clinician.jsonmapped.program.ProgramTemplate;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.util.NullSafe;

/**
 * Setup screen 2: the modules of the chosen template. Each one opens its goals and skills (screen
 * 3) over this screen; Next goes on to screen 4.
 */
public class SecondProgramFragment extends
        BaseProgramFragment<ProgramScreens.SecondSetupScreen> implements HasToolbar {

    private static final String PROGRAM_TEMPLATE_KEY = "program_template";
    private static final String THIRD_SETUP_KEY = "third_setup";

    private Button mNextButton;

    /**
     * Create the fragment only through this factory: onCreateView reads all three arguments from
     * getArguments(), which is null for a fragment built any other way, so the screen would fail
     * on the first read.
     */
    public static SecondProgramFragment getInstance(ProgramScreens.SecondSetupScreen setup,
                                                    ProgramScreens.ThirdSetupScreen thirdSetup,
                                                    ProgramTemplate programTemplate) {
        SecondProgramFragment fragment = new SecondProgramFragment();
        Bundle args = new Bundle();
        args.putParcelable(SETUP_KEY, setup);
        args.putParcelable(THIRD_SETUP_KEY, thirdSetup);
        args.putParcelable(PROGRAM_TEMPLATE_KEY, programTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getScreenIndex() {
        return 2;
    }

    @Override
    public String getTitle() {
        return getSetup().title;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_right_button;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_program, container, false);
        ((TextView) view.findViewById(R.id.primary_description)).setText(getSetup().primaryDescription);
        ViewGroup modules = view.findViewById(R.id.module_container);
        // Read once per view build and captured by every details listener, so all modules open
        // screen 3 with the same setup and differ only in their module.
        final ProgramScreens.ThirdSetupScreen thirdSetup = getArguments().getParcelable(THIRD_SETUP_KEY);
        ProgramTemplate programTemplate = getArguments().getParcelable(PROGRAM_TEMPLATE_KEY);
        for (final ProgramModule module : NullSafe.emptyIfNull(programTemplate.modules)) {
            TextView text = new TextView(getContext());
            text.setText(module.text);
            modules.addView(text);
            Button details = new Button(getContext());
            details.setText(getSetup().fullDetailsButtonText);
            details.setTag(module.id);
            // OnSingleClickListener guards against repeated taps, so one tap should push one
            // ThirdProgramFragment and not a stack of identical ones.
            details.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    getEventHandler().showFragment(ThirdProgramFragment.getInstance(thirdSetup, module));
                }
            });
            modules.addView(details);
        }
        // mNextButton is only assigned in onToolbarInflated, so it is still null here if the
        // toolbar has not been inflated yet; the call in onToolbarInflated covers that order.
        setupNextButton(mNextButton);
        return view;
    }

    @Override
    public void onToolbarInflated(View v) {
        // Runs whenever the host inflates this screen's toolbar layout, toolbar_right_button,
        // whose single button becomes Next with the setup's own label.
        mNextButton = (Button) v.findViewById(R.id.single_button);
        mNextButton.setText(getSetup().nextButtonText);
        setupNextButton(mNextButton);
    }
}

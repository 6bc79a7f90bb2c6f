/*
 * Shows a title-less dialog for creating or editing a slash entry: a slash field kept in a valid
 * form while typing, and a shortcut field. newInstance packs an existing RServiceItem into the
 * arguments, and onCreateView uses them to prefill both fields. On save, the entered slash is
 * looked up in Realm, the inputs are checked, and the normalised slash and shortcut are passed to
 * the host activity through OnSave before the dialog closes. Cancel only hides the keyboard and
 * dismisses.
 */
package co.touchlab.inputmethod.latin.setup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.StringLogicHelper;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import io.realm.Realm;

public class MySlashDialogFragment extends DialogFragment{

    /**
     * Argument keys; an absent SLASH_ID tells the save handler to create a new item rather than
     * update one.
     */
    public static final String SLASH_ID = "SLASH_ID";
    public static final String SLASH_SLASH = "SLASH_SLASH";
    public static final String SLASH_SHORTCUT = "SLASH_SHORTCUT";
    private EditText mSlash;
    private EditText mShortcut;

    public MySlashDialogFragment() {
    }

    public static MySlashDialogFragment newInstance(RServiceItem item) {
        MySlashDialogFragment f = new MySlashDialogFragment();

        Bundle args = new Bundle();
        // With a null item the bundle stays empty, so the dialog opens blank and saving creates a
        // new entry.
        if(item != null){
            args.putInt(SLASH_ID, item.getId());
            args.putString(SLASH_SLASH, item.getSlash());
            args.putString(SLASH_SHORTCUT, item.getStaticContent());
        }
        f.setArguments(args);

        return f;
    }

    private void showKeyboard(){
        // Delayed by 100 ms so the view exists before focus is requested; the activity may be gone
        // by then, hence the null check.
        mSlash.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if(activity != null) {
                    InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    mSlash.requestFocus();
                    methodManager.showSoftInput(mSlash, 0);
                }
            }
        }, 100);

    }

    private void hideKeyboard(){
        FragmentActivity activity = getActivity();
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        mSlash.requestFocus();
        methodManager.hideSoftInputFromWindow(mSlash.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slash_service_list_myslash_dialog, container);
        mSlash = rootView.findViewById(R.id.myslash_slash);
        mShortcut = rootView.findViewById(R.id.myslash_shortcut);
        // The watcher starts with "/" as its last valid text, so invalid edits, including the
        // prefill below, fall back to that.
        mSlash.addTextChangedListener(new LaggyValidatingTextWatcher("/", mSlash));

        showKeyboard();

        Bundle args = getArguments();
        // Relies on arguments set by newInstance; the stored slash has no leading "/", so one is
        // added for display.
        if(args.containsKey(SLASH_SLASH)){
            mSlash.setText("/" + args.getString(SLASH_SLASH));
        }
        if(args.containsKey(SLASH_SHORTCUT)){
            mShortcut.setText(args.getString(SLASH_SHORTCUT));
        }

        selectEnd(mSlash);

        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndClose();
            }
        });
        rootView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means a new entry; otherwise this is the ID of the entry being edited.
                Integer updateId = null;
                if(getArguments().containsKey(SLASH_ID))
                    updateId = getArguments().getInt(SLASH_ID);
                Realm realm = Realm.getDefaultInstance();
                // Finds any stored item with the same normalised slash, used by the duplicate
                // check.
                RServiceItem serviceItem = realm.where(RServiceItem.class).equalTo("slash",
                        StringLogicHelper.trimProperDbSlash(mSlash.getText().toString())).findFirst();

                // The host activity must implement OnSave, or this cast throws ClassCastException.
                if(validateReportServiceItem(serviceItem, updateId)) {
                    ((OnSave) getActivity()).onSave(updateId,
                            StringLogicHelper.trimProperDbSlash(mSlash.getText().toString()),
                            mShortcut.getText().toString());
                    dismissAndClose();
                }
                // Closed only after the check, which still reads the found item.
                realm.close();
            }
        });

        return rootView;
    }

    /**
     * Checks run in order, and only the first failure shows a toast: slash format, then empty
     * shortcut, then duplicate slash.
     */
    private boolean validateReportServiceItem(RServiceItem serviceItem, Integer updateId) {
        boolean isValidSlash = StringLogicHelper.isValidSlash(mSlash.getText().toString(), false);
        boolean valid = false;
        if(!isValidSlash){
            Toast.makeText(getContext(), "Invalid slash format", Toast.LENGTH_SHORT).show();
        }
        else if(mShortcut.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Shortcut cannot be empty", Toast.LENGTH_SHORT).show();
        }
        else if(serviceItem != null && (updateId == null || !updateId.equals(serviceItem.getId()))){
            Toast.makeText(getContext(), "Slash " + serviceItem.getSlash() + " already exists", Toast.LENGTH_LONG).show();
        }
        else{
            valid = true;
        }
        return valid;
    }

    /**
     * The keyboard is hidden first, while the slash field still has a window token.
     */
    private void dismissAndClose() {
        hideKeyboard();
        dismiss();
    }

    /**
     * Moves the cursor to the end so typing continues after the existing text.
     */
    private void selectEnd(EditText slash) {
        Editable text = slash.getText();
        Selection.setSelection(text, text.length());
    }

    /**
     * Callback the host activity receives with the edit ID, or null, the normalised slash and the
     * shortcut.
     */
    public interface OnSave{
        void onSave(Integer id, String slash, String shortcut);
    }

    /**
     * Reverts any edit that makes the text invalid, so the field only ever holds text that passed
     * the check or a reset value.
     */
    class LaggyValidatingTextWatcher implements TextWatcher {
        String lastValid;
        final EditText editText;

        public LaggyValidatingTextWatcher(String defaultText, EditText editText){
            lastValid = defaultText;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String theString = s.toString();
            // Uses the lenient form of the check (true), while saving uses false, so partly typed
            // slashes are kept here but can still be rejected on save.
            boolean valid = StringLogicHelper.isValidSlash(theString, true);

            if(valid)
            {
                //Valid string. Save it
                lastValid = theString;
            }
            else
            {
                //This isn't valid.
                //If the string is blank, reset it to a lone slash; otherwise restore the last valid text.
                String trim = theString.trim();
                // Empty or whitespace-only text counts as blank.
                if(trim.length() == 0)
                    editText.setText("/");
                else
                    editText.setText(lastValid);

                // setText puts the cursor at the start and calls this watcher again with the
                // restored text; the cursor is then moved back to the end.
                selectEnd(editText);
            }
        }
    }
}

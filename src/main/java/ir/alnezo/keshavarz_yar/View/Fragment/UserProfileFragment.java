/*
 * Shows and edits the signed-in user's profile: name, read-only phone, email, province, city and
 * crop cultivation type. Once the view exists, it fetches the province list (each province with
 * its cities) and then the user's profile, both using the stored token. It fills the fields and
 * preselects the user's province and city in two linked spinners. Every spinner starts with a
 * placeholder at position 0, so spinner position n maps to list index n-1. Saving validates the
 * form and sends the edits with the city id recorded by the city spinner's listener; on success it
 * opens IndexActivity and finishes the current activities.
 */
package ir.alnezo.keshavarz_yar.View.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import ir.alnezo.keshavarz_yar.Apis.ApiService;
import ir.alnezo.keshavarz_yar.R;
import ir.alnezo.keshavarz_yar.View.Activity.IndexActivity;
import ir.alnezo.keshavarz_yar.datamodel.City;
import ir.alnezo.keshavarz_yar.datamodel.Province;
import ir.alnezo.keshavarz_yar.datamodel.User;
import ir.alnezo.keshavarz_yar.functions.FunctionsClass;
import ir.alnezo.keshavarz_yar.sharedPrefs.UserSharedPref;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends Fragment {

    private EditText name, phone, email;
    private Spinner province, city, cultivateType;
    private CircularProgressButton button;
    private ApiService apiService;
    private UserSharedPref sharedPref;
    /**
     * Id of the city last picked in the city spinner; it stays 0 until the city listener sees both
     * spinners past their placeholders, and it is the value the save request sends.
     */
    private int selectedCityId;
    /**
     * Root view inflated in onCreateView; setupViews looks up widgets in it, so onCreateView must
     * have run first.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root in the field as well as returning it, because setupViews reads
        // the field rather than the parameter passed to onViewCreated.
        return view = inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has made apiService and sharedPref through setupViews; called
        // earlier, those fields would still be null.
        getInformationFromServer();
        setupButtons();
    }

    private void setupViews() {
        name = view.findViewById(R.id.fragment_user_profile_name);
        phone = view.findViewById(R.id.fragment_user_profile_phone);
        email = view.findViewById(R.id.fragment_user_profile_email);
        province = view.findViewById(R.id.fragment_user_profile_province);
        city = view.findViewById(R.id.fragment_user_profile_city);
        button = view.findViewById(R.id.fragment_user_profile_btn);
        cultivateType = view.findViewById(R.id.fragment_user_profile_cultivate_type);
        apiService = new ApiService(getActivity());
        sharedPref = new UserSharedPref(getActivity());
    }

    private void getInformationFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Touches outside the dialog cannot cancel it, but a back press still can, which fires the
        // cancel listener below.
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the load pops this fragment through IndexActivity, so the cast assumes the
        // fragment is hosted there.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((IndexActivity) getActivity()).backstackFragment();
                progressDialog.dismiss();
            }
        });
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.show();

        // Cities are fetched before the profile because preselecting needs the province list and
        // ready spinners; nesting the profile request inside this success callback enforces that
        // order.
        apiService.getCitiesList(sharedPref.getUserToken(), new ApiService.OnCitiesListReceive() {
            @Override
            public void onReceived(final List<Province> provinceList) {
                setupSpinners(provinceList);

                apiService.getUserProfile(sharedPref.getUserToken(), new ApiService.OnUserProfileReceived() {
                    @Override
                    public void onReceived(User myUser) {
                        // Dismissed only after both requests have succeeded.
                        progressDialog.dismiss();

                        setInformationIntoViews(myUser);
                        showUserSelectedProvincesAndCity(provinceList, myUser);
                    }

                    @Override
                    public void OnErrorResponse(int errorCode) {
                        FunctionsClass.showErrorDialog(errorCode, getActivity());
                    }
                });
            }

            @Override
            public void OnErrorResponse(int errorCode) {
                FunctionsClass.showErrorDialog(errorCode, getActivity());
            }
        });
    }

    /**
     * Fills the province spinner and an initial city spinner, with listeners that keep them in
     * step: picking a province rebuilds the city list, and picking a city records its id.
     */
    private void setupSpinners(final List<Province> provinceList) {
        List<String> spinnerProvinceArray = new ArrayList<>();
        spinnerProvinceArray.add("انتخاب کنید");
        for (int i = 0; i < provinceList.size(); i++)
            spinnerProvinceArray.add(provinceList.get(i).getName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerProvinceArray);

        province.setAdapter(adapter);
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracting one skips the placeholder; for example, position 3 selects
                // provinceList.get(2). The placeholder gives -1, which leaves the city list as it
                // was.
                final int provincePosition = province.getSelectedItemPosition() - 1;
                if (provincePosition >= 0) {
                    List<String> spinnerCityArray = new ArrayList<>();
                    spinnerCityArray.add("انتخاب کنید");
                    for (int j = 0; j < provinceList.get(provincePosition).getCityList().size(); j++) {
                        spinnerCityArray.add(provinceList.get(provincePosition).getCityList().get(j).getName());
                    }

                    ArrayAdapter<String> adapterCity = new ArrayAdapter<>(
                            getActivity(), android.R.layout.simple_spinner_item, spinnerCityArray);

                    // A new adapter puts the city spinner back on its placeholder, so changing the
                    // province clears the city shown on screen.
                    city.setAdapter(adapterCity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Until a province is chosen, the city spinner holds only the placeholder.
        List<String> spinnerCityArray = new ArrayList<>();
        spinnerCityArray.add("انتخاب کنید");
        ArrayAdapter<String> adapterCity = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerCityArray);

        city.setAdapter(adapterCity);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Both spinners must be past their placeholders; otherwise selectedCityId keeps
                // its previous value.
                if (province.getSelectedItemPosition() > 0 && city.getSelectedItemPosition() > 0) {
                    int provincePosition = province.getSelectedItemPosition() - 1;
                    int cityPosition = city.getSelectedItemPosition() - 1;
                    List<City> cityList = provinceList.get(provincePosition).getCityList();

                    selectedCityId = cityList.get(cityPosition).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Does nothing to the spinners when the profile's province id is 0, leaving both on their
     * placeholders.
     */
    private void showUserSelectedProvincesAndCity(@NonNull List<Province> provinceList, @NonNull User myUser) {
        if (myUser.getProvincesId() != 0) {
            int selectedProvincePosition = 0;
            // Finds the province by id and turns its list index into a spinner position; for
            // example, a match at index 2 gives position 3.
            for (int i = 0; i < provinceList.size(); i++) {
                if (provinceList.get(i).getId() == myUser.getProvincesId()) {
                    selectedProvincePosition = i + 1;
                    break;
                }
            }

            province.setSelection(selectedProvincePosition);
            // The selection callback is delivered later, not inside setSelection. With no listener
            // attached, it finds nothing to run, so the city adapter built below survives.
            province.setOnItemSelectedListener(null);

            List<String> spinnerCityArray = new ArrayList<>();
            spinnerCityArray.add("انتخاب کنید");

            // selectedProvincePosition - 1 turns the spinner position back into the list index.
            for (int i = 0; i < provinceList.get(selectedProvincePosition - 1).getCityList().size(); i++) {
                spinnerCityArray.add(provinceList.get(selectedProvincePosition - 1).getCityList().get(i).getName());
            }

            ArrayAdapter<String> adapterCity = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item, spinnerCityArray);

            city.setAdapter(adapterCity);

            // Uses the same index-to-position mapping for the city; an id not found in the list
            // leaves position 0, the placeholder.
            int selectedCityPosition = 0;
            for (int i = 0; i < provinceList.get(selectedProvincePosition - 1).getCityList().size(); i++) {
                if (provinceList.get(selectedProvincePosition - 1).getCityList().get(i).getId() == myUser.getCityId()) {
                    selectedCityPosition = i + 1;
                    break;
                }
            }
            // Selecting the city lets the city listener set selectedCityId, so a form saved
            // without changes still sends the stored city.
            city.setSelection(selectedCityPosition, true);
        }

        // Reattach the province listener later so the programmatic selection above doesn't reset the city list
        province.post(new Runnable() {
            @Override
            public void run() {
                // Behaves the same as the province listener installed in setupSpinners.
                province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        final int provincePosition = province.getSelectedItemPosition() - 1;
                        if (provincePosition >= 0) {
                            List<String> spinnerCityArray = new ArrayList<>();
                            spinnerCityArray.add("انتخاب کنید");
                            for (int j = 0; j < provinceList.get(provincePosition).getCityList().size(); j++) {
                                spinnerCityArray.add(provinceList.get(provincePosition).getCityList().get(j).getName());
                            }

                            ArrayAdapter<String> adapterCity = new ArrayAdapter<>(
                                    getActivity(), android.R.layout.simple_spinner_item, spinnerCityArray);

                            city.setAdapter(adapterCity);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
    }

    private void setInformationIntoViews(@NonNull User myUser) {
        // Name and email are set only when non-empty. The phone is always set and then disabled,
        // so the user cannot edit it.
        if (myUser.getName() != null && !myUser.getName().isEmpty())
            name.setText(myUser.getName());
        phone.setText(myUser.getPhone());
        phone.setEnabled(false);
        if (myUser.getEmail() != null && !myUser.getEmail().isEmpty())
            email.setText(myUser.getEmail());

        // Cultivation types count from 0 while the spinner has its placeholder at 0, so type 0
        // shows at position 1; the save request subtracts one to get back to the type.
        cultivateType.setSelection(myUser.getCultivateType() + 1);
    }

    private void setupButtons() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while any check fails; once sent, the button animates until
                // either callback reverts it.
                if (checkValidation()) {
                    button.startAnimation();
                    apiService.updateUserProfile(sharedPref.getUserToken(), name.getText().toString(),
                            email.getText().toString(), selectedCityId,
                            cultivateType.getSelectedItemPosition() - 1, new ApiService.OnUserProfileUpdated() {
                                @Override
                                public void onUpdated(boolean isUpdated) {
                                    button.revertAnimation();
                                    if (isUpdated) {
                                        sharedPref.saveUserRegisterStatus(true);
                                        Intent intent = new Intent(getActivity(), IndexActivity.class);
                                        // The extra is read after the register status has just
                                        // been saved as true.
                                        intent.putExtra("isNewUser", !sharedPref.getUserRegisterStatus());
                                        startActivity(intent);
                                        // finishAffinity finishes this activity and those below it
                                        // in the task with the same affinity, leaving the newly
                                        // started IndexActivity.
                                        getActivity().finishAffinity();
                                    }
                                }

                                @Override
                                public void OnErrorResponse(int errorCode) {
                                    button.revertAnimation();
                                    FunctionsClass.showErrorDialog(errorCode, getActivity());
                                }
                            });
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one field is marked at a time.
     * Email is required, because isValidEmail rejects an empty string.
     */
    private boolean checkValidation() {
        if (name.getText().toString().isEmpty()) {
            name.setError("نام و نام خانوادگی نمیتواند خالی باشد");
            return false;
        } else if (!isValidEmail(email.getText().toString())) {
            email.setError("ایمیل معتبر نمیباشد");
            return false;
        } else if (cultivateType.getSelectedItemPosition() == 0) {
            // For spinners, the error is drawn on the item view currently shown: an error icon
            // from setError(""), red text and a replacement message. Only that view changes; the
            // adapter's data stays as it was.
            TextView errorText = (TextView) cultivateType.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("نوع کشت محصولات خود را انتخاب کنید");
            return false;
        } else if (province.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) province.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("انتخاب کنید");
            return false;
        } else if (city.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) city.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("انتخاب کنید");
            return false;
        }
        return true;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, using that view's
     * window token.
     */
    private void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private static boolean isValidEmail(CharSequence target) {
        // A null or empty value fails first; otherwise the whole string must match Android's
        // built-in email address pattern.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}

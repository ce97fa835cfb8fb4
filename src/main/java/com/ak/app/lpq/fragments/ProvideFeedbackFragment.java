/*
 * Builds a feedback survey form at run time from the survey array held by Engine, then sends the
 * answers to the server and moves on to a confirmation screen. onCreateView loads the surveys and
 * calls init, which wires the back and submit controls and has onResumeView size the id arrays and
 * count non-rating questions before ShowServeyData adds one row per question: star images for type
 * "2", a dropdown for "3", a multi-select spinner for "5" and a text box otherwise. Choices are
 * written into the static answersId array by question position, and each change re-runs an
 * activateButtonSubmit check that dims or enables the shared submit button. On submit,
 * SendServeyDataToServerAsyncTask copies the typed text into answersId and builds the query string
 * on the main thread, sends a GET in the background, then shows the server's message or the
 * confirmation fragment.
 */
package com.ak.app.lpq.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.NothingSelectedSpinnerAdapter;
import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.models.Questions;
import com.ak.app.lpq.models.SkipFeedbackModel;
import com.ak.app.lpq.models.Surveybean;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.WebHTTPMethodClass;
import com.com.akl.zoes.kitchen.util.MultiSelectionSpinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide Feedback
 *
 */
public class ProvideFeedbackFragment extends Fragment{
    /**
     * Static so the static activateButtonSubmit overload can toggle it; it refers to the button
     * from the most recently built view, and is released when that view is destroyed.
     */
    private static ImageView submit;
    private TextView pageTitle;
    private TextView backText;
    /**
     * Answer per question position of the last survey in the array. For rating and multi-select
     * questions, "" means unanswered; for the others it holds a choice id or typed text. Static so
     * the static activateButtonSubmit overload can read it.
     */
    public static String[] answersId;
    private LinearLayout choicesLayout;
    private CustomProgressDialog dialog;
    /**
     * Free-text boxes in creation order; its size is the number of non-rating questions, but only
     * free-text questions fill a slot.
     */
    private EditText[] ans;
    /**
     * Parsed server reply, set by the background request and read in showResult; stays null if the
     * request or parsing fails.
     */
    private JSONObject responseJson;
    private String serveyId;
    private String receiptId="";
    /**
     * Count of questions whose type is not "2", computed in onResumeView and used to size ans.
     */
    private int textViewType;
    /**
     * Comma-joined question ids and the "answers[...]=..." query fragment, both built in
     * onPreExecute.
     */
    private String questId="",ansId="";
    /**
     * Only the multi-select spinner built last is kept here, and its selection is what gets sent
     * for the multi-select question.
     */
    private MultiSelectionSpinner  multiCheckboxSpinner;
    private Surveybean[] survey_array;
    /**
     * Question ids of the last survey by position, parallel to answersId.
     */
    private String[] questionsId;
        @Override
  public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
          // Survey and receipt ids come from the Engine singleton and are fixed for this
          // fragment's life.
          serveyId= Engine.getInstance().getServeyId();
          receiptId= Engine.getInstance().getReceiptId();
        // A null receipt id becomes "", so the back handler only has to compare against the empty
        // string.
        if(receiptId==null){
            receiptId="";
        }
       }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.life_servey,container, false);
         // The survey array must be loaded before init, because init builds the form from it right
         // away.
         survey_array= Engine.getInstance().getSurveyArray();
        init(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the static button with its view, unless a newer view already holds its own.
        if (submit == getView().findViewById(R.id.life_servey_surveysubmit))
            submit = null;
    }

    private void init(View v) {
        // Clears Engine's open-page and pay flags so later screens don't act on a pay flow from
        // before this one.
        Engine.getInstance().setOpenPage("");
        if(Engine.getInstance().isFromPay()){
            Engine.getInstance().setFromPay(false);
        }
        Engine.getInstance().setCheckAlreadyPay(false);
        pageTitle = (TextView) v.findViewById(R.id.pageTitle);
        backText= (TextView)v.findViewById(R.id.life_servey_text_back);
        submit= (ImageView)v.findViewById(R.id.life_servey_surveysubmit);
        choicesLayout = (LinearLayout) v.findViewById(R.id.life_servey_helptable);
        // Submit starts dimmed (alpha 95) and disabled until an activateButtonSubmit check or the
        // text watcher enables it.
        submit.setImageAlpha(95);
        submit.setEnabled(false);
        AppConstants.fontSansRegularTextView(backText, 16, "231f20", getActivity().getAssets());
        AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
        onResumeView(survey_array);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a receipt id, skipping is reported to the server as a SKIP_FEEDBACK request
                // carrying a JSON SkipFeedbackModel; without one, the user goes straight to the
                // receipt-complete screen.
                if(receiptId!=null && !receiptId.equals("")){
                    SkipFeedbackModel model = new SkipFeedbackModel(AppConstants.APPKEY,
                            Engine.getInstance().getAuthToken(getActivity()),serveyId,receiptId);
                    String json = Connection.getGson().toJson(model);
                    new Connection(getActivity()).execute(RequestType.SKIP_FEEDBACK.name(), json);
                }else{
                    // The replacement is put on the back stack, so Back returns to this survey.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content, new ReceiptCompleteFragment(), AppConstants.TAG_INFO);
                    ft.addToBackStack(AppConstants.TAG_INFO);
                    ft.commit();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network only an error dialog is shown and nothing is sent.
                if (AppConstants.isNetworkAvailable(getContext())) {
                    // Submission goes ahead once the survey's views are built; a survey without
                    // free-text questions has no EditText in ans.
                    if(ans!=null) {
                        new SendServeyDataToServerAsyncTask().execute("");
                    }
                }else {
                    AppConstants.showMsgDialog("",getString(R.string.ERRORNETWORKCONNECTION),getActivity());
                }
            }
        });
    }

    /**
     * Walks every survey to reallocate questionsId and answersId at that survey's question count
     * and record ids. The arrays are rebuilt per survey, so after the loop they describe only the
     * last survey. It also counts how many questions are not ratings. The form is built even for
     * an empty, non-null array.
     */
    private void onResumeView(Surveybean surveys[]) {


        textViewType= 0;
        if (surveys != null&& surveys.length>0) {
            for (int i = 0; i <surveys.length ; i++) {
                Log.i("survey ID ", "id"+surveys[i].getId());
                questionsId=new String[surveys[i].getQuestions().length];
                answersId=new String[surveys[i].getQuestions().length];
                for (int j = 0; j <surveys[i].getQuestions().length ; j++) {
                    Log.i("question ID","id "+surveys[i].getQuestions()[j].getId());
                    questionsId[j]=surveys[i].getQuestions()[j].getId();
                    if(surveys[i].getQuestions()[j].getQuestion_type().equals("2")) {
                        for (int k = 0; k < surveys[i].getQuestions()[j].getQuestion_choices().length; k++) {
                            Log.i("question_choices ID ", "id" + surveys[i].getQuestions()[j].getQuestion_choices()[k].getId());
                        }
                    }else{
                        // Dropdown, multi-select and free-text questions all add to this count, so
                        // ans gets a slot for each of them.
                        textViewType++;
                    }
                }
            }

        }
        if(surveys!=null) {
            ShowServeyData(surveys);
        }
    }

    /*for getting  values from server and bind with binding widget*/
    private void ShowServeyData(final Surveybean[] surveys) {
        // Next free slot in ans; it advances only when a text box is created, so ans[n] is the
        // n-th free-text question.
        int editViewType=0;
        for (int i = 0; i < surveys.length; i++) {
            final TextView viewDynamicTV[] = new TextView[surveys[i].getQuestions().length];
            LinearLayout lineLayout[] = new LinearLayout[surveys[i].getQuestions().length];
            final LinearLayout viewDynamicLL[] = new LinearLayout[surveys[i].getQuestions().length];
            LinearLayout spinnerLayOut[] = new LinearLayout[surveys[i].getQuestions().length];
            // Reallocated for each survey at the total non-rating count from onResumeView.
            ans = new EditText[textViewType];
            Log.i("survey ID ", "id" + surveys[i].getId());
            Log.i("elang","elang data: "+surveys[i].getQuestions().length);
            for (int j = 0; j < surveys[i].getQuestions().length; j++) {
                viewDynamicTV[j] = new TextView(getActivity());
                lineLayout[j] = new LinearLayout(getActivity());
                viewDynamicLL[j] = new LinearLayout(getActivity());
                spinnerLayOut[j] = new LinearLayout(getActivity());
                LinearLayout inderLLView =new LinearLayout(getActivity());
                inderLLView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                inderLLView.setOrientation(LinearLayout.HORIZONTAL);
                inderLLView.setPadding(5,0,0,5);
                viewDynamicLL[j].setPadding(0, 30, 0, 30);
                viewDynamicTV[j].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                spinnerLayOut[j].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                spinnerLayOut[j].setGravity(Gravity.CENTER_VERTICAL);
                // The typeface is loaded from assets again for each question label.
                Typeface PT_Sans_Regular = Typeface.createFromAsset(getActivity().getAssets(), AppConstants.PT_Sans_Web_Regular);
                viewDynamicTV[j].setPadding(0, 2, 0, 0);
                viewDynamicTV[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                viewDynamicTV[j].setTypeface(PT_Sans_Regular, Typeface.NORMAL);
                viewDynamicTV[j].setTextColor(Color.parseColor("#231f20"));
                viewDynamicTV[j].setText(surveys[0].getQuestions()[j].getText());
                viewDynamicTV[j].setGravity(Gravity.CENTER);
                //adding Question title
                viewDynamicLL[j].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewDynamicLL[j].addView(viewDynamicTV[j]);
                choicesLayout.addView(viewDynamicLL[j]);
                Log.i("question ID","id "+surveys[i].getQuestions()[j].getId());
                Log.i("elang","elang qs type : "+surveys[i].getQuestions()[j].getQuestion_type());
                // Rating question: one star per choice, in choice order, laid out with equal
                // weight in a single row.
                if(surveys[i].getQuestions()[j].getQuestion_type().equals("2")){
                    // Adding star rating
					/**
					 * For adding stars dynamically
					 */
                    spinnerLayOut[j].setPadding(0, 8, 0, 0);
                        LinearLayout.LayoutParams starparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        starparam.setMargins(0, 0, 10, 0);
                        starparam.weight = 1;
                        // Kept final so each star's click listener can repaint all stars of this
                        // row.
                        final ImageView[] imageStars = new ImageView[surveys[i].getQuestions()[j].getQuestion_choices().length];
                    // Index of the middle star plus one: with 5 choices, ceil(5 / 2.0) = 3, so the
                    // branch below runs at a = 2; with 4 choices it runs at a = 1. With no choices
                    // no star is built and answersId[j] stays unset.
                    int starcount=(int) Math.ceil(surveys[i].getQuestions()[j].getQuestion_choices().length/2.0);
                    for (int a = 0; a < surveys[i].getQuestions()[j].getQuestion_choices().length; a++) {
                            Log.i("question_choices ID ", "id" + surveys[i].getQuestions()[j].getQuestion_choices()[a].getId());
                            imageStars[a] = new ImageView(getActivity());
                            LinearLayout.LayoutParams starparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            starparams.setMargins(0, 0, 10, 0);
                            starparams.weight = 1;
                            imageStars[a].setLayoutParams(starparams);
                            imageStars[a].setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // Both branches show star_off, so every star starts empty; the
                            // middle-star branch only marks this question unanswered with "".
                            if (a == starcount-1) {
                                imageStars[a].setImageResource(R.drawable.star_off);
                                answersId[j]="";
                            } else {
                                imageStars[a].setImageResource(R.drawable.star_off);
                            }
                        // Loop values copied into final locals so the listener sees this star's
                        // row, position and survey.
                        final int row = j;
                        final int k = a;
                        final int i1=i;
                        imageStars[a].setOnClickListener(new View.OnClickListener() {
                                //set click listener for each star
                                @Override
                                public void onClick(View v) {
                                    Log.i("Row------","row#="+row);
                                    Log.i("Click------",""+k);
                                    // Repaints the row so stars up to the tapped one are on and
                                    // the rest off. Tapping the third of five turns stars 0 to 2
                                    // on, turns 3 and 4 off, and stores the third choice's id as
                                    // the answer.
                                    for (int a = 0; a < surveys[i1].getQuestions()[row].getQuestion_choices().length; a++) {
                                        if (k == a) {
                                            imageStars[a].setImageResource(R.drawable.star_on);
                                            // setting value of question when star is clicked
                                            answersId[row] = surveys[i1].getQuestions()[row].getQuestion_choices()[a].getId();
                                            // Each tap re-checks whether every required question
                                            // now has an answer.
                                            activateButtonSubmit(surveys[0].getQuestions(), surveys[0].getQuestions()[row].getQuestion_type(), surveys);
                                        }else if(k >= a) {
                                            // Check a star as selected
                                           imageStars[a].setImageResource(R.drawable.star_on);
                                        }else {
                                            // Check a star as unselected
                                            Log.i("UNselected z------",""+a);
                                            imageStars[a].setImageResource(R.drawable.star_off);
                                        }
                                    }

                                }
                            });
                            spinnerLayOut[j].addView(imageStars[a]);
                        }

                        // paddingRight and params are built here but never attached to a view.
                        int paddingRight = (int) (30 * getResources().getDisplayMetrics().density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        params.weight = 1;
                        choicesLayout.addView(spinnerLayOut[j]);

                }else if(surveys[i].getQuestions()[j].getQuestion_type().equals("3")){
                    Spinner questionSpinner = new Spinner(getActivity());
                    final ImageView viewDynamicImage = new ImageView(getActivity());
                    viewDynamicImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    questionSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int) getResources().getDimension(R.dimen.leyout_width_height)));
                    viewDynamicImage.setImageResource(R.drawable.arrow_survay);
                    LinearLayout LayOut = new LinearLayout(getActivity());
                    LayOut.setOrientation(LinearLayout.VERTICAL);
                    LayOut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.leyout_width_height)));

                    LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.leyout_width_height));
                    LayOut.setBackgroundResource(R.drawable.border_edittext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.leyout_width_height));
                    layoutParams.setMargins(0, 5, 0, 0);
                    spinnerParams.setMargins(0, 0, 0, 0);
                    /*Spinner item setting  Array and ArrayAdapter */
                    String[] spinnerArray = new String[surveys[i].getQuestions()[j].getQuestion_choices().length];
                    final String[] spinnerArrayIds = new String[surveys[i].getQuestions()[j].getQuestion_choices().length];

                    // The adapter and listener are set again on each pass, but all adapters wrap
                    // the same spinnerArray and the listener reads spinnerArrayIds at call time,
                    // so the spinner ends up showing every label and mapping every position. With
                    // no choices the spinner gets no adapter.
                    for (int k1 = 0; k1 < surveys[i].getQuestions()[j].getQuestion_choices().length; k1++) {
                        spinnerArray[k1] = surveys[i].getQuestions()[j].getQuestion_choices()[k1].getLabel();
                        spinnerArrayIds[k1] = surveys[i].getQuestions()[j].getQuestion_choices()[k1].getId();

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_simple_spinner_item, spinnerArray);

                        adapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
                        // NothingSelectedSpinnerAdapter wraps the real adapter so the spinner
                        // first shows a placeholder row.
                        questionSpinner.setAdapter(new NothingSelectedSpinnerAdapter(
                                adapter, R.layout.contact_spinner_row_nothing_selected,
                                getActivity()));
                        final int questionNo=j;
                        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the nothing-selected row, so position p is choice
                                // p - 1; position 0 keeps the first choice's id.
                                answersId[questionNo] = spinnerArrayIds[Math.max(position - 1, 0)];
                                //setting value of question when an item is selected
                                activateButtonSubmit(surveys[0].getQuestions(), surveys[0].getQuestions()[questionNo].getQuestion_type(), surveys);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    LayOut.addView(questionSpinner, spinnerParams);

                    spinnerLayOut[j].setPadding(0, 0, 0, 0);
                    spinnerLayOut[j].addView(LayOut);


                    choicesLayout.addView(spinnerLayOut[j]);
                }else if(surveys[i].getQuestions()[j].getQuestion_type().equals("5")){
                    answersId[j]="";
                    /*    multiple Selection CheckBox*/
                    final int nubQs=surveys[i].getQuestions()[j].getQuestion_choices().length;
                    String[] strValues = new String[nubQs];
                    final String[] strIds = new String[nubQs];
                    final ImageView viewDynamicImage = new ImageView(getActivity());
                    for (int k = 0; k < nubQs; k++) {
                        strValues[k] = surveys[i].getQuestions()[j].getQuestion_choices()[k].getLabel();
                        strIds[k] = surveys[i].getQuestions()[j].getQuestion_choices()[k].getId();
                    }

                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.multiple_checkbox_button, null);
                    multiCheckboxSpinner = (MultiSelectionSpinner) relativeLayout.findViewById(R.id.multiCheckboxSpinner);
                    relativeLayout.setBackgroundResource(R.drawable.border_edittext);
                    // The spinner also gets the question list, this question's type and its index
                    // j, so the spinner itself can update answersId and call the static
                    // activateButtonSubmit overload.
                    multiCheckboxSpinner.setItems(strValues, strIds, surveys[0].getQuestions(), surveys[0].getQuestions()[j].getQuestion_type(), j);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.leyout_width_height));
                    viewDynamicImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams2.setMargins(0, 8, 0, 0);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams.setMargins(0, 8, 0, 0);
                    viewDynamicImage.setLayoutParams(layoutParams);
                    relativeLayout.setLayoutParams(layoutParams2);
                    // viewDynamicImage and layoutParams are set up but the image is never added to
                    // the layout.
                    spinnerLayOut[j].addView(relativeLayout);


                    choicesLayout.addView(spinnerLayOut[j]);

                }else{
                    final int finalEditViewType = editViewType;

                    int paddingInt=(int) (10 * getResources().getDisplayMetrics().density);
                    ans[finalEditViewType] = new EditText(getActivity());

                    if(surveys[i].getQuestions()[j].getQuestion_type().equals("1")){
                        // INVISIBLE rather than GONE, so the hidden label still takes its space
                        // above the box, padded by another 10dp.
                        viewDynamicLL[j].setVisibility(View.INVISIBLE);
                        viewDynamicLL[j].setPadding(0,paddingInt,0,0);
                    }else{
                        viewDynamicLL[j].setVisibility(View.VISIBLE);
                    }
                    LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_55));
                    int paddingMargin= (int) (10 * getResources().getDisplayMetrics().density);
                    // Entries are capped at 200 characters.
                    ans[finalEditViewType].setFilters(new InputFilter[] {new InputFilter.LengthFilter(200) });
                    ans[finalEditViewType].setGravity(Gravity.TOP);
                    ans[finalEditViewType].setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    ans[finalEditViewType].setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    ans[finalEditViewType].setSingleLine(false);
                    ans[finalEditViewType].setTextColor(getResources().getColor(R.color.black_lite));
                    if(surveys[i].getQuestions()[j].getQuestion_type().equals("1")){
                    ans[finalEditViewType].setHint(surveys[0].getQuestions()[j].getText());}
                    AppConstants.fontSansRegularTextView(ans[finalEditViewType], 18, "231f20", getActivity().getAssets());
                    ans[finalEditViewType].setPadding(paddingInt, paddingInt, 0, 0);
                    ans[finalEditViewType].setBackgroundResource(R.drawable.border_edittext);
                    // Sets the input type to the no-suggestions flag alone, so the keyboard offers
                    // no suggestions.
                    ans[finalEditViewType].setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                    // Each text box gets a watcher that may enable submit and that strips line
                    // breaks as they are typed.
                    SetTextWatcherForAmountEditView(ans[finalEditViewType], surveys);
                    //adding another Layout
                    ans[finalEditViewType].setLayoutParams(editParams);
                    spinnerLayOut[j].addView(ans[finalEditViewType]);
                    choicesLayout.addView(spinnerLayOut[j]);
                    // Advances only here, so the next text box takes the next ans slot.
                    editViewType++;

                }
                // separator line between questions
                if(j<surveys[i].getQuestions().length-1){
                    int paddingInt=(int) (30 * getResources().getDisplayMetrics().density);
                    int negativeMargin= (int)-(30 * getResources().getDisplayMetrics().density);
                    ImageView line= new ImageView(getActivity());
                    line.setImageResource(R.drawable.line_full);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lineParams.setMargins(negativeMargin,0,negativeMargin,0);
                    line.setScaleType(ImageView.ScaleType.FIT_XY);
                    line.setLayoutParams(lineParams);
                    line.setPadding(-30,paddingInt,-30,0);
                    lineLayout[j].addView(line);
                    choicesLayout.addView(lineLayout[j]);}
            }
        }
    }

    /**
     * True unless some rating question ("2") of the first survey still has "" in answersId; true
     * when there are no rating questions.
     */
    private boolean checkForRadiobuttons(Surveybean[] surveys) {
        boolean s=true;
        for (int i = 0; i <surveys[0].getQuestions().length ; i++) {
            if(surveys[0].getQuestions()[i].getQuestion_type().equals("2")){
                // The first unanswered rating question ends the search with false.
                if(answersId[i].equals("")){
                    s=false;
                    break;
                }else{
                    s=true;
                }
            }
        }
        return s;
    }

    /**
     * Same rule as checkForRadiobuttons for dropdown questions ("3"): false once any has an empty
     * answer.
     */
    private boolean checkForDropDown(Surveybean[] surveys) {
        boolean s=true;
        for (int i = 0; i <surveys[0].getQuestions().length ; i++) {
            if(surveys[0].getQuestions()[i].getQuestion_type().equals("3")){
                if(answersId[i].equals("")){
                    s=false;
                    break;
                }else{
                    s=true;
                }
            }
        }
        return s;
    }

    /**
     * True only when every question of the first survey is a comment field ("1"); true for a
     * survey with no questions.
     */
    private boolean isAllCommentsField(Surveybean[] surveys) {
        boolean s=true;

        for (int i = 0; i <surveys[0].getQuestions().length ; i++) {
            if(surveys[0].getQuestions()[i].getQuestion_type().equals("1")){
                s=true;
            }else{
                s=false;
                break;
            }
        }
        return s;
    }

    /**
     * With several questions, submit is enabled only when every rating ("2") and multi-select
     * ("5") question has a non-empty answer; dropdown and text answers are not checked. With one
     * question, the check depends on that question's type. For types [2, 1, 5] and answersId ["7",
     * "", ""], index 2 is empty, so submit stays disabled.
     */
    private void activateButtonSubmit(Questions[] questions,String questionType,Surveybean[] surveys) {
       // Enable submit once every rating and multiple-choice question is answered
        boolean result = true;
        if(questions.length!=1) {
            for (int i = 0; i < questions.length; i++) {
                if (questions[i].getQuestion_type().equals("2")) {
                    if (answersId[i].equals("")) {
                        result = false;
                        break;
                    } else {
                        result = true;
                    }
                }
                else if(questions[i].getQuestion_type().equals("5")){
                    if (answersId[i].equals("")) {
                        result = false;
                        break;
                    } else {
                        result = true;
                    }

                }
            }
            if (result) {
                // Alpha 225 is the enabled look, 95 the dimmed disabled look.
                submit.setImageAlpha(225);
                submit.setEnabled(true);
            } else {
                submit.setImageAlpha(95);
                submit.setEnabled(false);
            }
        }else{
            // Single-question survey: only a rating or a dropdown question changes the button
            // here; for other types it keeps its current state.
            if(questionType.equals("2")) {
                if (checkForRadiobuttons(surveys)) {
                    submit.setImageAlpha(225);
                    submit.setEnabled(true);
                } else {
                    submit.setImageAlpha(95);
                    submit.setEnabled(false);
                }
            }else if(questionType.equals("3")){
                if (checkForDropDown(surveys)) {
                    submit.setImageAlpha(225);
                    submit.setEnabled(true);
                } else {
                    submit.setImageAlpha(95);
                    submit.setEnabled(false);
                }
            }
        }




    }

    /**
     * Dims and disables submit; used when the comment-only check fails.
     */
    private void setSubmitDisable() {
        submit.setImageAlpha(95);
        submit.setEnabled(false);
    }

    /**
     * Static variant for callers without a fragment instance: for several questions it applies the
     * same rating and multi-select rule through the static submit and answersId. For a single
     * multi-select question it enables submit when allCheacked is non-blank and disables it
     * otherwise. Any other single-question type leaves the button as it is. It needs a built view,
     * since it uses submit directly.
     */
    public static void activateButtonSubmit(Questions[] questions,String questionType,String allCheacked) {

        boolean result = true;
        if(questions.length!=1) {
            for (int i = 0; i < questions.length; i++) {
                if (questions[i].getQuestion_type().equals("2")) {
                    if (answersId[i].equals("")) {
                        result = false;
                        break;
                    } else {
                        result = true;
                    }
                } else if (questions[i].getQuestion_type().equals("5")) {
                    if (answersId[i].equals("")) {
                        result = false;
                        break;
                    } else {
                        result = true;
                    }
                }
            }
            if (result) {
                submit.setImageAlpha(225);
                submit.setEnabled(true);
            } else {
                submit.setImageAlpha(95);
                submit.setEnabled(false);
            }
        }else{
            if(questionType.equals("5")) {
                if (!allCheacked.toString().trim().equals("")) {
                    submit.setImageAlpha(225);
                    submit.setEnabled(true);
                } else {
                    submit.setImageAlpha(95);
                    submit.setEnabled(false);
                }
            }
        }




    }

    /**
     * Attaches a watcher that only affects submit when the whole survey is comment fields; mixed
     * surveys are governed by the activateButtonSubmit checks instead.
     */
    private void SetTextWatcherForAmountEditView(final EditText ans, final Surveybean[] surveys) {
        ans.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For comment-only surveys, submit follows filterLongEnough on every keystroke:
                // enabled while any text is present, disabled once all are blank.
                if(isAllCommentsField(surveys)){
                    if (filterLongEnough(ans,surveys)) {
                        try {
                            submit.setImageAlpha(225);
                            submit.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        setSubmitDisable();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // With more than one question, true as soon as any box in the fragment's ans array
            // holds non-blank text; with one question, true when this box is non-blank. Example:
            // two comment boxes with "" and " ok " give true after trimming.
            private boolean filterLongEnough(EditText ans,Surveybean[] surveys) {
                boolean result=false;
                if(surveys[0].getQuestions().length>1){
                    for (int i = 0; i <surveys[0].getQuestions().length ; i++) {
                        if(ProvideFeedbackFragment.this.ans[i].getText().toString().trim().length() >0){
                                return true;
                        }
                    }
                    return result;
                }else if(ans.getText().toString().trim()
                        .length() > 0){
                    result=true;
                }
                return result;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // strip line breaks
                for(int i=s.length();i>0;i--){
                    // Walking from the end keeps earlier indexes valid after a removal, so
                    // "a\nb\n" becomes "ab". Each replace calls this watcher again, which removes
                    // the other breaks and shortens the text; indexes past its end are skipped.
                    if(i <= s.length() && s.subSequence(i-1, i).toString().equals("\n"))
                        s.replace(i-1, i, "");
                }
            }
        });
    }


    /**
     * Runs on the background thread: sends appkey, auth token, receipt id, rewardId=0 and the
     * prepared answer pairs as a GET to /survey/{id}/answer and parses the reply into
     * responseJson. Any error is only logged, which leaves responseJson as it was.
     */
    private void SendServeyDataToServer() {

            try{
                String auth_token = Engine.getInstance().getAuthToken(getContext());
                String urlParameters = "appkey=" + AppConstants.APPKEY + "&auth_token="+auth_token +"&receiptId="+receiptId+"&rewardId=0&"
                        + ansId ;

                Log.i("request", "url /survey/" + serveyId + "/answer");
                String response=   WebHTTPMethodClass.httpGetService("/survey/" + serveyId + "/answer", urlParameters);
                responseJson=new JSONObject(response.toString());
            }catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Submission in three steps: onPreExecute gathers answers and builds ansId on the main thread,
     * doInBackground sends them, and onPostExecute shows the outcome.
     */
    private class SendServeyDataToServerAsyncTask extends AsyncTask<String,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is dismissed in showResult.
            dialog = new CustomProgressDialog();
            Engine.getInstance().showDialog(getActivity(),dialog);
            // Cleared so repeated submits don't append to an earlier query string.
            ansId="";
            String checkboxQuestionId="";
            int cout=0;
            for (int i = 0; i < survey_array.length; i++) {
                for (int j = 0; j <survey_array[i].getQuestions().length ; j++) {
                    // Ratings and dropdowns already hold their answers in answersId. Multi-select
                    // questions are answered from the spinner when the query is built, and the
                    // rest take their text from ans in creation order.
                    if(!survey_array[i].getQuestions()[j].getQuestion_type().equals("2") && !survey_array[i].getQuestions()[j].getQuestion_type().equals("3")){
                        if(survey_array[i].getQuestions()[j].getQuestion_type().equals("5")){
                            checkboxQuestionId=survey_array[i].getQuestions()[j].getId();
                        }else {
                            // cout counts text boxes in the same order ShowServeyData created
                            // them, so the n-th free-text question reads ans[n].
                            answersId[j] = ans[cout].getText().toString();
                            cout++;
                        }
                    }
                }
            }

            // Appends each question id and a comma; the trailing comma is removed further down.
            for (int i = 0; i < questionsId.length; i++) {
                questId+=questionsId[i]+",";
            }
            // Builds answers[questionId]=value pairs joined by "&", with no "&" after the last.
            // Values are URL-encoded as UTF-8, so question ids ["4","9"] with answers ["12","great
            // food"] give "answers[4]=12&answers[9]=great+food".
            for (int i = 0; i < answersId.length; i++) {
                if (i == answersId.length - 1) {
                    try {
                        if(!checkboxQuestionId.equals(questionsId[i])){
                            ansId = ansId + "answers[" + questionsId[i] + "]=" + URLEncoder.encode(answersId[i],"UTF-8");
                        }else{
                            // The multi-select answer is the spinner's selected items as one
                            // string, not the answersId entry.
                            String s = multiCheckboxSpinner.getSelectedItemsAsString();
                            ansId = ansId + "answers[" + questionsId[i] + "]=" + URLEncoder.encode(s,"UTF-8");
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if(!checkboxQuestionId.equals(questionsId[i])){
                            ansId = ansId + "answers[" + questionsId[i] + "]=" + URLEncoder.encode(answersId[i],"UTF-8") + "&";
                        }else{
                            String s = multiCheckboxSpinner.getSelectedItemsAsString();
                            ansId = ansId + "answers[" + questionsId[i] + "]=" + URLEncoder.encode(s,"UTF-8") + "&";
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Drops the trailing comma added in the loop above.
            questId=questId.substring(0,questId.length()-1);
            Log.i("the Q#", "the Q# = "+questId);
            Log.i("the A#", "the A# = "+ansId);
        }

        @Override
        protected Void doInBackground(String... params) {
            SendServeyDataToServer();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the request finishes.
            showResult(aVoid);
        }

        /**
         * Dismisses the progress dialog, then shows either an error dialog or the confirmation
         * screen depending on the parsed reply.
         */
        protected void showResult(Void aVoid) {
            super.onPostExecute(aVoid);

            // A failure while dismissing the dialog is ignored so the result can still be shown.
            try {
                if(dialog!=null){
                    dialog.dismiss();}
            } catch (Exception e) {

            }
                String mess="";
            try {

                // A null reply means the request or parsing failed, which gets the generic
                // failed-request message below.
                if(responseJson!=null) {
                    // Only a false "status" reads the server's "message"; with a true status mess
                    // stays "".
                    if(!responseJson.getBoolean("status")) {
                        mess=responseJson.getString("message");
                    }
                    // A non-empty message is shown and the user stays on the survey; otherwise the
                    // confirmation screen replaces it on the back stack.
                    if(mess!=null&&!mess.equals("")){
                        AppConstants.showMsgDialog("", mess, getActivity());
                    }else {
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content, new FeedbackConfirmationFragment(), AppConstants.TAG_INFO);
                        ft.addToBackStack(AppConstants.TAG_INFO);
                        ft.commit();
                    }
                }else {
                    AppConstants.showMsgDialog("", getString(R.string.ERRORFAILEDAPIREQUEST), getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        }
    }

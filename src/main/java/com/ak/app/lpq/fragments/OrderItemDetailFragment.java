/*
 * Shows one product taken from Engine as an orderable detail page: image, name, description,
 * calories, a quantity stepper, a special-instructions box and the option groups, with a
 * sub-modifier panel that is built when a chosen option has its own groups. Choices live in static
 * lists (TempCustomizes for options, subModifiersArrayList for sub-modifiers), which
 * calculatePrice sums with the product cost and multiplies by the quantity. Adding an order reads
 * the selected entries, records a local order and item in add_basket, then runs SubmitBasketTask,
 * whose SubmitBasketData creates a remote basket if needed and posts the product. The result
 * either pops this page or undoes the local item and shows an error.
 */
package com.ak.app.lpq.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.MenuOrderingListener;
import com.ak.app.lpq.interfaces.NavigationItemChangedListener;
import com.ak.app.lpq.models.DataCustomizes;
import com.ak.app.lpq.models.DataCustomizesSubModifiers;
import com.ak.app.lpq.models.DataModifiers;
import com.ak.app.lpq.models.DataOrderItemCustomize;
import com.ak.app.lpq.models.DataOrderItems;
import com.ak.app.lpq.models.DataSubModifiers;
import com.ak.app.lpq.models.MenuDetailOptionsGroups;
import com.ak.app.lpq.models.OrderMenuModel;
import com.ak.app.lpq.models.SubmitBasket;
import com.ak.app.lpq.models.TempCustomizes;
import com.ak.app.lpq.models.TempCustomizesSubModifiers;
import com.velsalor.zoes.kitchen.util.AppConstants;
import com.velsalor.zoes.kitchen.util.Connection;
import com.velsalor.zoes.kitchen.util.CustomProgressDialog;
import com.velsalor.zoes.kitchen.util.Engine;
import com.velsalor.zoes.kitchen.util.RequestType;
import com.velsalor.zoes.kitchen.util.SetTextWatcherForAmountEditView;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.data.OrderItemTemps;
import com.com.le6end4.ordering.data.OrderTemps;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.com.le6end4.ordering.libs.ServiceHandler;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own button clicks (basket, minus, plus, add) through onClick; option rows get their
 * own listeners built in onOptionGroups and chooseSubModifier.
 */
public class OrderItemDetailFragment extends Fragment implements View.OnClickListener {

	/**
	 * Scratch value inside onOptionGroups: the id of the latest option that carries sub-modifier
	 * groups, copied straight into groupOptionIds.
	 */
	private int optionsId;
	/**
	 * Ids of the options that have sub-modifier groups, filled in onOptionGroups and searched by
	 * getId.
	 */
	private List<Integer> groupOptionIds;
	/**
	 * Generated view ids of the buttons in mandatory option groups, which deselectOtherRadio uses
	 * to find the buttons again under backgroundLayout.
	 */
	private List<Integer> radioButtonList;
	/**
	 * Generated view ids of the sub-modifier radio buttons, cleared whenever the sub-modifier
	 * panel is rebuilt so it only refers to the rows on screen.
	 */
	private List<Integer> radioButtonListSub = new ArrayList<Integer>();
	/**
	 * Set for each sub-modifier group in chooseSubModifier from that group's mandatory flag; it
	 * picks radio or check rows.
	 */
	private boolean isRadioBtn;
	private ImageView btnMinus, btnPlus, btnAddOrder, foodThumbs;
	private TextView pageTitle, foodMenu, foodPrice, foodDesc, qtyTitle,
			qtyText, foodCustomize, specialInstructions_title, txtCalories;
	/**
	 * Quantity passed to add_basket, kept equal to qtyText by the plus and minus handlers.
	 */
	private Integer salesItemQty;
	private EditText specialInstructions;
	private LinearLayout mLinearLayoutMain, llSumModifiers;
	private LayoutInflater mInflater;
	private OrderMenuModel.Category.Product product;
	private RelativeLayout contentView;
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
	LinearLayout backgroundLayout;
	DecimalFormat priceFormat;
	private CustomProgressDialog dialog;
	/**
	 * Local basket item count read once in init; the basket button only navigates when it is above
	 * zero.
	 */
	private int basketCount = 0;
	private String salesItemName;
	private Button menu_text_basket;
	private Float salesItemPrice;
	/**
	 * Collects the options of every group seen so far in onOptionGroups and is not reset per
	 * group, so each group filters it by group id.
	 */
	ArrayList<DataModifiers> modifierList;
	/**
	 * One entry per sub-modifier group of an option, keyed by that option's id, which
	 * checkForSubModifiers and the row handlers match against.
	 */
	List<DataSubModifiers> subModifierList;
	/**
	 * Options of the sub-modifier panel that is shown, with their selected flags; calculatePrice
	 * and the add handler read only the selected ones.
	 */
	private static List<DataCustomizesSubModifiers> subModifiersArrayList = new ArrayList();

	/**
	 * Maximum length for special instructions, read from Engine in onCreate and applied as a
	 * LengthFilter in init.
	 */
	public int maxSpecialInstructionLength;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxSpecialInstructionLength = Engine.getInstance().getSpecialInstructionsMaxLength();
		// init dereferences this product without a null check, so Engine must hold it before the
		// fragment is created.
		product = Engine.getInstance().getProduct();
		// The choices are static: a new product starts without the last product's, which stay
		// when that one was left or failed to add (a product without options gets no callback).
		TempCustomizes.getArrayList().clear();
		subModifiersArrayList.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_item_detail, container,
				false);
		init(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregisters the layout listener added in handleKeboardShow; left in place, it would keep
		// firing and touching btnAddOrder after the view is gone.
		contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		super.onDestroyView();
	}

	// method init all variables needed, etc
	private void init(final View view) {
		Engine.getInstance().setOpenPage("");
		// All setup needs the activity for casts, assets and system services, so nothing is bound
		// when the fragment is detached.
		if (getActivity() != null && isAdded()) {

			// Marks the navigation item: info when the page was reached from location info or
			// order history, location otherwise. The activity must implement
			// NavigationItemChangedListener or the cast throws.
			if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) { 
				((NavigationItemChangedListener) getActivity())
						.onItemChanged(AppConstants.ITEM_INFO);
			} else {
				((NavigationItemChangedListener) getActivity())
						.onItemChanged(AppConstants.ITEM_LOCATION);
			}
			
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			pageTitle = (TextView) view.findViewById(R.id.pageTitle);
			menu_text_basket = (Button) view
					.findViewById(R.id.menu_text_basket);
			foodThumbs = (ImageView) view.findViewById(R.id.baseImage);
			foodMenu = (TextView) view.findViewById(R.id.tv_food_menu);
			foodDesc = (TextView) view.findViewById(R.id.tv_food_desc);
			specialInstructions_title = (TextView) view.findViewById(R.id.special_instructions_title);
			specialInstructions = (EditText) view
					.findViewById(R.id.et_special_instructions);
			foodPrice = (TextView) view.findViewById(R.id.tv_food_price);
			foodCustomize = (TextView) view.findViewById(R.id.tv_food_customize);
			qtyTitle = (TextView) view.findViewById(R.id.tv_quantity_title);
			qtyText = (TextView) view.findViewById(R.id.tv_quantity);
			btnAddOrder = (ImageView) view.findViewById(R.id.btnAddOrder);
			btnMinus = (ImageView) view.findViewById(R.id.btn_minus);
			btnPlus = (ImageView) view.findViewById(R.id.btn_plus);
			mLinearLayoutMain = (LinearLayout) view .findViewById(R.id.list_customize);
			llSumModifiers = (LinearLayout) view.findViewById(R.id.llSumModifiers);
			backgroundLayout = (LinearLayout) view.findViewById(R.id.bgLayout);
			contentView = (RelativeLayout) view.findViewById(R.id.lLayout);
			((LinearLayout) view.findViewById(R.id.llSubTitle)).setPadding(0,0,0,0);
			txtCalories = (TextView) view.findViewById(R.id.txtCalories);
			
			AppConstants.fontClarendonLTStd(pageTitle, 20, "000000", getActivity().getAssets());
			AppConstants.fontClarendonLTStd(foodMenu, 20,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(foodDesc, 20,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(qtyTitle, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(qtyText, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(foodPrice, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(txtCalories, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(menu_text_basket, 13,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(foodDesc, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(specialInstructions_title, 15, "231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(specialInstructions, 15,"231f20", getActivity().getAssets());
			AppConstants.fontSansRegularTextView(foodCustomize, 15,"231f20", getActivity().getAssets());
			
			// The shown price is parsed back when the item is added, so it always takes a dot.
			priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

			List<OrderMenuModel.Category.Image_> imgList = product.getImages();			
			String imgPath = "";
			// Index 2 is used, so a list of zero to two images leaves imgPath empty.
			if (imgList != null && imgList.size() > 2) {
				// Uses the third image; with fewer images the placeholder shows.
				String imgName = imgList.get(2).getFilename();
				// A literal "null" file name is treated the same as a missing name.
				if (imgName != null && !imgName.equals("null")) {
					imgPath = Engine.getInstance().getrRootImagePath() + imgName;
				}
			}
			try {
				Picasso.with(getContext())
						.load(imgPath)
						.placeholder(R.drawable.place_holder_submenu)
						.error(R.drawable.place_holder_submenu)
						.into(foodThumbs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			foodMenu.setText(product.getName().toUpperCase());
			if (product.getDescription() != null
					&& !product.getDescription().equals(""))
				foodDesc.setText(product.getDescription());
			else
				foodDesc.setVisibility(View.GONE);
			// Starting price is the bare cost for quantity one with nothing chosen, e.g. cost 8.5
			// shows as "$8.50".
			foodPrice.setText("$" + priceFormat.format(product.getCost()));

			salesItemPrice = product.getCost();
			salesItemName = product.getName();

			// The layout's initial quantity text must be an integer, or valueOf throws
			// NumberFormatException.
			salesItemQty = Integer.valueOf(qtyText.getText().toString());
			
			if(product.getBasecalories() != null && product.getBasecalories() != "null"){
				txtCalories.setText(product.getBasecalories() + " cal");
			}
			else{
				txtCalories.setVisibility(View.GONE);
			}			
			
			// Counts the locally stored order items; an empty basket shows no number on the
			// button.
			basketCount = OrderConstants.countOrderItem();
			if (basketCount > 0) {
				menu_text_basket.setText(basketCount + "");
			} else {
				menu_text_basket.setText("");
			}

			btnMinus.setOnClickListener(this);
			btnPlus.setOnClickListener(this);

			specialInstructions
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {

								// open keyboard
								Engine.getInstance().showKeyboard(getActivity(),
										specialInstructions);
							}
						}
					});
			
			// limit length and allow only ASCII characters
			specialInstructions.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(maxSpecialInstructionLength),
				new InputFilter() {
			        @Override
			        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			        	// If any character of the inserted text is outside ASCII, the whole
			        	// insertion is dropped: pasting "naïve" adds nothing, while "abc" passes
			        	// unchanged. Empty sources, as in deletions, pass through.
			        	if (!source.equals("")&& !source.toString().matches("[\\x00-\\x7F]+")) {
			        		return "";
			        	}
			        	return source;
			        }
			    }
			});

			specialInstructions.addTextChangedListener(new SetTextWatcherForAmountEditView(
					getActivity(), specialInstructions, false));

			// The add button and the basket button share onClick with the quantity buttons and are
			// told apart by view id.
			btnAddOrder.setOnClickListener(this);
			menu_text_basket.setOnClickListener(this);
			// The keyboard watcher is registered before the options request, and both need the
			// views bound above.
			handleKeboardShow();
			refreshView();
		}
	}

	/**
	 * Detects the soft keyboard from layout changes and hides the add button while it is shown, so
	 * the button does not sit above the keyboard.
	 */
	private void handleKeboardShow() {
		try {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(
					keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							Rect r = new Rect();
							contentView.getWindowVisibleDisplayFrame(r);
							int screenHeight = contentView.getRootView().getHeight();
							// The keyboard height is the part of the root view below the visible
							// frame: with a root of 2000 px and a visible bottom of 1200, it is
							// 800, which is over the 15% threshold of 300, so the button hides.
							int keypadHeight = screenHeight - r.bottom;
							if (keypadHeight > screenHeight * 0.15) { // keyboard shown
								btnAddOrder.setVisibility(View.GONE);
							} else { // keyboard hidden
								btnAddOrder.setVisibility(View.VISIBLE);
							}
						}
					});
		} catch (Exception ex) {
		}
	}

	/**
	 * Stores the product id as the current sales item id in Engine and starts the request for its
	 * option groups; onOptionGroups filters options and add_basket builds the order with that same
	 * id.
	 */
	private void refreshView() {
		if (getActivity() != null && isAdded()) {
			Engine.getInstance().setSalesItemId(product.getId());
			new Connection(getActivity()).execute(
					RequestType.GET_SUB_MENU_MODIFIERS.name(), product.getId().toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_text_basket:
			// Before showing a fresh summary, earlier code, summary and info entries are popped so
			// the back stack holds only one summary.
			if (basketCount > 0) {
				clearBackStackOrderRewards();

				Fragment orderSummary = new OrderSummaryPageFragment();
				Bundle args = new Bundle();
				// The flag asks the summary page to refresh its view when it opens.
				args.putBoolean(OrderSummaryPageFragment.EXTRA_SHOULD_REFRESH_VIEW,
						true);
				orderSummary.setArguments(args);
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				if (Engine.getInstance().isLocationFromInfo() || Engine.getInstance().isFromOrderHistory()) {
					transaction.replace(R.id.content, orderSummary,AppConstants.TAG_SUMMARY);
					transaction.addToBackStack(AppConstants.TAG_SUMMARY);
				} else {
					transaction.replace(R.id.content, orderSummary,AppConstants.TAG_SUMMARY);
					transaction.addToBackStack(AppConstants.TAG_SUMMARY);
				}
				transaction.commit();
			}
			break;
		case R.id.btn_minus:
			int quantity = Integer.valueOf(qtyText.getText().toString());
			// Quantity never drops below 1; the price is recalculated either way.
			if (quantity > 1) {
				quantity -= 1;
				qtyText.setText("" + quantity);
				salesItemQty = quantity;
			}
			calculatePrice();
			break;

		case R.id.btn_plus:
			int quantity1 = Integer.valueOf(qtyText.getText().toString());
			// There is no upper bound on the quantity.
			quantity1 += 1;
			qtyText.setText("" + quantity1);
			salesItemQty = quantity1;
			calculatePrice();
			break;
		case R.id.btnAddOrder:

			// With no local items the order header is cleared too, so add_basket creates a new one
			// with an empty basket id and SubmitBasketData starts a new remote basket.
			if (OrderItemTemps.getArrayList().size() == 0) {
				OrderItemTemps.getArrayList().clear();
				OrderTemps.getArrayList().clear();				
			}
			
			// Raises Engine's basket count by the quantity shown, before the submission result is
			// known.
			Engine.getInstance().setBasketCount(Engine.getInstance().getBasketCount() + Integer.parseInt(qtyText.getText().toString()));
			
			// selected order item option ids
			String optionsIds = "";
			// selected order item options(including submodifiers)
			String selectedOptionsStr = "";
			List<DataOrderItemCustomize> orderItemCustomizeList = new ArrayList<DataOrderItemCustomize>();
			// Each selected option adds a display line, a customize record and its code to a comma
			// list. With "Bacon" at 1.5 (code 12) and a free "Onion" (code 7), the text is "Bacon
			// ($1.5)\nOnion\n" and the ids are "12,7,". The label uses the float as Java prints
			// it, so 1.5 and not 1.50.
			for (int i = 0; i < TempCustomizes.getArrayList().size(); i++) {
				DataCustomizes customizes = TempCustomizes.getArrayList().get(i);
				if (customizes.isSelected()) {
					String priceStr = customizes.getPrice() > 0 ? customizes
							.getName() + " ($" + customizes.getPrice() + ")"
							: customizes.getName();
					selectedOptionsStr += priceStr + "\n";
					DataOrderItemCustomize orderItemCustomize = new DataOrderItemCustomize(
							customizes.getGroupCode(), customizes.getCode(),
							customizes.getName(), customizes.getPrice());
					orderItemCustomizeList.add(orderItemCustomize);
					optionsIds = String.format("%s%d,", optionsIds, customizes.getCode());
				}
			}
			// Sub-modifier selections follow the options in the same three outputs, so option
			// codes always come first in the id list.
			for (int i = 0; i < subModifiersArrayList.size(); i++) {
				DataCustomizesSubModifiers submodifier = subModifiersArrayList.get(i);
				if(submodifier.isSelected())
				{
					String priceStr = submodifier.getPrice() > 0 ? submodifier
							.getName() + " ($" + submodifier.getPrice() + ")"
							: submodifier.getName();
					selectedOptionsStr += priceStr + "\n";
					DataOrderItemCustomize orderItemCustomize = new DataOrderItemCustomize(
							submodifier.getGroupCode(), submodifier.getCode(),
							submodifier.getName(), submodifier.getPrice());
					orderItemCustomizeList.add(orderItemCustomize);
					optionsIds = String.format("%s%d,", optionsIds, submodifier.getCode());
				}
			}
			// change option list ids to pass to api
			if(optionsIds.length()>0){
				// Drops the trailing comma, e.g. "12,7," becomes "12,7".
				optionsIds = optionsIds.substring(0,optionsIds.length()-1);
			}
			// The list is wrapped in quotes so it can be inserted into the request body as a JSON
			// string, giving "12,7" with its quotes; with no selections it becomes a pair of
			// quotes.
			optionsIds = "\"" + optionsIds + "\"";
			// The price is parsed back from the displayed total, which already includes the
			// quantity: two items at $8.50 show "$17.00" and pass 17.0. Newlines in the
			// instructions become spaces.
			add_basket(salesItemName, selectedOptionsStr, Float.parseFloat(foodPrice.getText().toString().replace("$", "")),
					salesItemQty, specialInstructions.getText().toString()
							.replaceAll("\n", " "), orderItemCustomizeList, optionsIds);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Records the order locally and starts the remote submission. The new OrderTemps and
	 * OrderItemTemps objects are not kept here; later steps read them back through their
	 * getArrayList lists.
	 */
	public void add_basket(String salesItemName, String salesItemOption, Float salesPrice,
			Integer salesItemQty, String special_instruction, List<DataOrderItemCustomize> orderItemCustomize, String optionsIds) {

		if (OrderTemps.getArrayList().size() <= 0) {
			// A local order header is created only when none exists, with site id, menu id, an
			// empty basket id and zero amounts.
			new OrderTemps(Integer.parseInt(Engine
					.getInstance().getSiteId()), Engine.getInstance().getMenuId(), "", "", 0.0, 0.0, 0.0, "");
		}
		new OrderItemTemps(Engine.getInstance().getSalesItemId(), salesItemName,
				Engine.getInstance().getSalesItemId(), salesItemOption, salesPrice.floatValue(), salesItemQty, special_instruction, orderItemCustomize);
		
		// The same item is also stored in Engine as JSON basket data.
		SubmitBasket submitBasket = new SubmitBasket(Engine.getInstance().getSalesItemId(), optionsIds, salesItemQty, special_instruction);
		String jsonStr = Connection.getGson().toJson(submitBasket);
		Engine.getInstance().setBasketData(jsonStr);
		// Slots read by submitBasket: 0 product id, 1 quantity, 3 quoted option ids, 4 special
		// instructions; slot 2 holds the categories text.
		String[] params = new String [5];
		params[0] = Engine.getInstance().getSalesItemId()+"";
		params[1] = salesItemQty.toString();
		params[2] = Engine.getInstance().getCategories().toString();
		params[3] = optionsIds;
		params[4] = special_instruction;
		
		new SubmitBasketTask().execute(params);		
	}

	/**
	 * Shows a progress dialog on the main thread, runs the network calls in the background, then
	 * handles the outcome on the main thread. Outcomes travel through the status, basketId and
	 * message fields; the returned string is always empty.
	 */
	private class SubmitBasketTask extends AsyncTask<Object, Object, Object> {
		String status;
		String basketId;
		String message;

		@Override
		protected Object doInBackground(Object... params) {
			return submitBasket((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			dialog = new CustomProgressDialog();
			Engine.getInstance().showDialog(getActivity(), dialog);
		}

		protected String submitBasket(String... req){
			
			// Needs the order header created in add_basket; an empty basket id means no remote
			// basket exists yet.
			String basketId = OrderTemps.getArrayList().get(0).getBasketId();
			String vendorId = Engine.getInstance().getSiteId();
			
			// The JSON body is built by hand: instructions are escaped with JSONObject.quote and
			// the option ids already carry quotes. For product 501, quantity 2, options "12,7" and
			// no instructions, the last branch gives
			// {"productid":501,"quantity":2,"options":"12,7"}.
			String options = "\"productid\":"+req[0]+",\"options\":"+req[3]+",\"quantity\":"+req[1]+",\"specialinstructions\":"+JSONObject.quote(req[4]);
			if(req[3].length() == 0 && req[4].length() == 0){
				options = "\"productid\":"+req[0]+",\"quantity\":"+req[1]+"";
			} else if(req[3].length() == 0){
				options = "\"productid\":"+req[0]+",\"quantity\":"+req[1]+",\"specialinstructions\":"+JSONObject.quote(req[4]);
			} else if(req[4].length() == 0){
	    		options = "\"productid\":"+req[0]+",\"quantity\":"+req[1]+",\"options\":"+req[3]+"";
	    	}
	    	String body = "{"+options+"}";
	    	
			// The constructor makes its network calls synchronously, so this line blocks the
			// background thread until both requests finish.
			SubmitBasketData submitBasketData = new SubmitBasketData(getActivity(), basketId, String.valueOf(vendorId), body);
			status = submitBasketData.getStatus();
			this.basketId = submitBasketData.getBasketId();
			message = submitBasketData.getMessage();
						
			return "";
		}

		protected void handleResult(String result) {
			try {
				// The dialog is dismissed first and any error from it is ignored, so the outcome
				// is still handled.
				if (dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {

			}
			
			// Success needs the status and a non-empty basket id. The customizations are then
			// cleared, and this page is popped while the fragment is still attached.
			if (status == "success" && !basketId.equals("")) {
				TempCustomizes.getArrayList().clear();
				if (!isAdded()) return;
				FragmentManager fm = getActivity().getSupportFragmentManager();
				if (fm != null)
					fm.popBackStack();
				((MenuOrderingListener) getActivity()).setMenuOrdering();	
			} else {
				
				// Failure removes the item that add_basket just appended, the last in the list;
				// the removal happens before the attachment check so the local basket is undone
				// even if the page has gone.
				Integer lastPos = (OrderItemTemps.getArrayList().size() - 1);
				DataOrderItems dataOrderItems = OrderItemTemps.getArrayList().get(lastPos);
				OrderItemTemps.getArrayList().remove(dataOrderItems);
				if (!isAdded()) return;
				
				// A server message replaces the generic error text when one was returned.
				String errorMsg = getString(R.string.ERRORR_ORDER_SUMMARY);
				if(message != null && !message.equals("")) {
					errorMsg = message;
				}
				AppConstants.showMsgDialog("", errorMsg, getActivity());
			}
		}
	}
	
	/**
	 * Submits one product to the remote ordering API while it is being constructed and exposes the
	 * outcome through getters; it must run off the main thread. Status starts as "fail" and the
	 * basket id as empty.
	 */
	public class SubmitBasketData {

		private String MODULE = "SubmitBasketData";
		String requestUrl, errorMessage;
		String status = "fail", basketId = "";
		Double taxAmount = 0.00;

		public SubmitBasketData(Context context, String basketId, String vendorId, String jsonItem) {
			submit_olo(basketId, vendorId, jsonItem);

			return;
		}

		/**
		 * Creates a remote basket first when basketId is empty, then posts the item to that
		 * basket's products endpoint. Any response holding "code" is an error, and its "message"
		 * is kept.
		 */
		public void submit_olo(String basketId, String vendorId, String jsonItem) {
			try {
				// create basket
				if(basketId.equals("")){
					requestUrl = OLOApi.orderUrl;
					requestUrl = requestUrl + "/create?key=" + OLOApi.key;
					Log.i("DEBUG-" + MODULE, "create api url:" + OLOApi.orderUrl + "/create");
					// The vendor id is inserted without quotes, and the auth token is added only
					// when Engine has a non-empty one.
					String jsonCreate = "{\"vendorid\":" + vendorId + "}";
					String oloAuthToken = Engine.getInstance().getOloAuthToken(getContext());
					if(oloAuthToken.length() > 0) {
						jsonCreate = "{\"vendorid\":" + vendorId + ",\"authtoken\":\"" + oloAuthToken + "\"}";
					}
					Log.i("DEBUG-" + MODULE, "jsonCreate[S]: vendorid " + vendorId);
					String jsonStr = new ServiceHandler().makeServiceCall(requestUrl, 2, OLOApi.rHeader,
							null, jsonCreate);
					Log.i("DEBUG-" + MODULE, "jsonStr[R]:" + jsonStr);
					JSONObject createJObj = new JSONObject(jsonStr);
					if (createJObj.has("code")) {
						status = "fail";
						errorMessage = createJObj.getString("message");
					} else {
						if (createJObj.has("id")) {
							// Only the local parameter changes here, so the products URL below
							// uses the new basket; the field is set from the products response.
							basketId = createJObj.getString("id");
						}
						Log.i("DEBUG-" + MODULE, "existingBasketId:" + basketId);
					}
				}
				
				requestUrl = OLOApi.orderUrl;
				// The products call always runs, with the basket id either passed in or just
				// created.
				requestUrl = requestUrl + "/" + basketId + "/products" + "?key=" + OLOApi.key;
				Log.i("DEBUG-" + MODULE, "item api url:" + OLOApi.orderUrl + "/" + basketId + "/products");
				Log.i("DEBUG-" + MODULE, "jsonStr[S]:" + jsonItem);
				String jsonStr = new ServiceHandler().makeServiceCall(requestUrl, 2, OLOApi.rHeader,
						null, jsonItem);
				Log.i("DEBUG-" + MODULE, "jsonStr[R]:" + jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj.has("code")) {
					status = "fail";
					errorMessage = jsonObj.getString("message");
				} else {
					try {
						if (jsonObj.has("id")) {
							// The products response returns the basket, whose id and sales tax go
							// onto the local order header.
							this.basketId = jsonObj.getString("id");
						}
						OrderTemps.getArrayList().get(0).setBasketId(this.basketId);
						taxAmount = jsonObj.getDouble("salestax");
						OrderTemps.getArrayList().get(0).setTaxAmount(taxAmount);
						JSONArray productsJArr = jsonObj.getJSONArray("products");
						// Each returned product updates every local item with the same product id,
						// setting the server line id and base cost. Matching uses product id only,
						// so a later line of the same product overwrites the values set by an
						// earlier one.
						for(int i=0; i<productsJArr.length(); i++){
							JSONObject pObj = productsJArr.getJSONObject(i);
							Integer productId = pObj.getInt("productId");
							Integer menuItemId = pObj.getInt("id");
							Float productCost = Float.parseFloat(pObj.getString("basecost"));
							for(int j=0; j<OrderItemTemps.getArrayList().size(); j++){
						    	DataOrderItems dataOrderItems = OrderItemTemps.getArrayList().get(j); 
						    	if(dataOrderItems.getSalesItemId().equals(productId)){
						    		dataOrderItems.setMenuItemId(menuItemId);
						    		dataOrderItems.setSalesItemPrice(productCost.floatValue());
						    	}
						    }
						} 
					} catch (Exception ex) {
						
					}
					status = "success";
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any other exception puts its message in the status, which handleResult treats as
				// failure.
				status = e.getMessage();
			}
		}
		
		//get submit status
		public String getStatus(){
			return status;
		}
		
		//get current basket id
		public String getBasketId(){
			return basketId;
		}

		// get error message
		public String getMessage() {
			return errorMessage;
		}
	}

	/**
	 * Total is (cost + selected options + selected sub-modifiers) × quantity: cost 8.50, an option
	 * at 1.50 and a sub-modifier at 0.75 make 10.75, and with quantity 2 the display is "$21.50".
	 */
	private void calculatePrice() {
		Float price = product.getCost();

		for(int i=0; i<TempCustomizes.getArrayList().size(); i++){
			DataCustomizes mod = TempCustomizes.getArrayList().get(i);
			
			if(mod.isSelected()){
				price += mod.getPrice();
			}
		}
		for(int i=0; i<subModifiersArrayList.size(); i++){
			DataCustomizesSubModifiers submodifier = subModifiersArrayList.get(i);
			if(submodifier.isSelected()){
				price += submodifier.getPrice();
			}
		}

		int quantity = Integer.parseInt(qtyText.getText().toString());

		foodPrice.setText("$" + priceFormat.format(price * quantity));

	}

	@SuppressWarnings("deprecation")
	public void onOptionGroups(MenuDetailOptionsGroups optionGroups) {

		radioButtonList = new ArrayList<Integer>();
		groupOptionIds = new ArrayList<Integer>();
		// Clears Engine's sub-modifier list and the static option and sub-modifier selection
		// lists, so no earlier product's choices carry over.
		if(Engine.getInstance().getSubModifierList() != null && Engine.getInstance().getSubModifierList().size() > 0){
			Engine.getInstance().getSubModifierList().clear();
		}
		if(TempCustomizes.getArrayList().size() > 0){
			TempCustomizes.getArrayList().clear();	
		}
		if(TempCustomizesSubModifiers.getArrayList().size() > 0){
			TempCustomizesSubModifiers.getArrayList().clear();	
		}
		// count is declared outside the group loop and is never reset, so it totals matching
		// options over all groups so far.
		int count = 0, i;
		modifierList = new ArrayList<DataModifiers>();
		subModifierList = new ArrayList<DataSubModifiers>();
		
		for (i = 0; i < optionGroups.getOptiongroups().size(); i++) {

			MenuDetailOptionsGroups.Optiongroup optionGroup = optionGroups.getOptiongroups().get(i);

			boolean isMandatory = optionGroup.getMandatory();
			String optionGroupName = optionGroup.getDescription();
			int optionGroupId = optionGroup.getId();

			// for modifier
			if (optionGroup.getOptions().size() > 0) {
				for (int m = 0; m < optionGroup.getOptions().size(); m++) {
					modifierList.add(new DataModifiers(optionGroup.getOptions().get(m).getId(), -1,
							optionGroup.getOptions().get(m).getName(), product.getId(), optionGroupId,
							optionGroup.getOptions().get(m).getCost(), false,
							optionGroup.getOptions().get(m).getBasecalories()));
					
					if (optionGroup.getOptions().get(m).getModifiers() != null
							&& optionGroup.getOptions().get(m).getModifiers().size() > 0) {
						addSubModifierGroups(optionGroup.getOptions().get(m).getId(),
								optionGroup.getOptions().get(m).getModifiers());
						optionsId = optionGroup.getOptions().get(m).getId();
						groupOptionIds.add(optionsId);
					}
				}
			}

			if (modifierList.size() > 0) {
				for (int k = 0; k < modifierList.size(); k++) {
					DataModifiers mod = modifierList.get(k);

					// Filtering by group id and by the current sales item id, set in refreshView,
					// keeps options of earlier groups out of this group.
					if (mod.getModifierGroupId().equals(optionGroupId)
							&& mod.getSalesItemId().equals(Engine.getInstance().getSalesItemId())) {
						// Each matching option gets an unselected selection entry, read later by
						// customizeUpdate, calculatePrice and the add handler.
						new TempCustomizes(mod.getId(),
								mod.getModifierGroupId(), mod.getName(),
								mod.getPrice(), false);
						count++;
					}
				}
			}

			if (count > 0) {
				// vertical container for each group
				LinearLayout groupLayout = new LinearLayout(getActivity());
				groupLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				groupLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout lnModifierGroup = null;
				TextView tvModifierGroupName = null;
				
				lnModifierGroup = (LinearLayout) mInflater .inflate(R.layout.order_item_modifier_group, null);

				tvModifierGroupName = (TextView) lnModifierGroup.findViewById(R.id.modifier_group_title);
				AppConstants.fontClarendonLTStd(tvModifierGroupName, 15,"fcb32f", getActivity().getAssets());
				tvModifierGroupName.setText(optionGroupName.toUpperCase());

				groupLayout.addView(lnModifierGroup);

				LinearLayout lnModifier;
				TextView tvModifierName;

				for (int k = 0; k < modifierList.size(); k++) {
					DataModifiers mod = modifierList.get(k);
					
					if (mod.getModifierGroupId().equals(optionGroupId)
							&& mod.getSalesItemId().equals(Engine.getInstance().getSalesItemId())) {
		
						if (isMandatory) {
							lnModifier = (LinearLayout) mInflater.inflate(
									R.layout.order_item_modifier_rb, null);
						}
						else {
							lnModifier = (LinearLayout) mInflater.inflate(
									R.layout.order_item_modifier_cb, null);
						}
						tvModifierName = (TextView) lnModifier .findViewById(R.id.modifier_name);
						AppConstants.fontSansRegularTextView(tvModifierName,14, "231f20", getActivity().getAssets());
						float modifierPrice = mod.getPrice();
						
						// Labels take four forms, e.g. "Bacon (120 cal) (+$1.50)", "Bacon (120
						// cal)", "Bacon (+$1.50)" or "Bacon", by whether calories are known and
						// the price is non-zero.
						if(mod.getBasecalories() != null && mod.getBasecalories() != "null"){
							if (modifierPrice == 0 || modifierPrice == 0.0) {
								tvModifierName.setText(mod.getName() + " (" + mod.getBasecalories() + " cal)");
							}
							else{
								tvModifierName.setText(mod.getName() + " (" + mod.getBasecalories() + " cal) (+$"
										+ priceFormat.format(modifierPrice) + ")");
							}					
						}
						else{
							if (modifierPrice == 0 || modifierPrice == 0.0) {
								tvModifierName.setText(mod.getName());
							}
							else{
								tvModifierName.setText(mod.getName() + " (+$"
										+ priceFormat.format(modifierPrice) + ")");
							}					
						}
						
						if (isMandatory) {
							final Button checkBox = ((Button) lnModifier .findViewById(R.id.modifier_cb));

							// A generated id lets deselectOtherRadio find this button later.
							int radioButtonOptionId = OrderConstants.generateViewId();

							radioButtonList.add(radioButtonOptionId);
							checkBox.setId(radioButtonOptionId);
							checkBox.setTag(mod);

							// Tapping the row or the button selects this option only: the group's
							// selections and their sub-modifier choices are cleared before this
							// one is set true, since the reverse order would clear the new choice.
							// The sub-modifier panel is then rebuilt for this option or hidden.
							lnModifier.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									checkBox.setSelected(true);
									DataModifiers dataModifier = (DataModifiers) checkBox.getTag();
									int optionGroupId = dataModifier.getModifierGroupId();
									int customizeCode = dataModifier.getId();
									int optionsId = dataModifier.getId();
									deselectAllModifierInGroup(optionGroupId);
									deselectOtherRadio(optionGroupId, checkBox.getId());

									customizeUpdate(customizeCode, true);
									
									if(checkForSubModifiers(optionsId)){
										llSumModifiers.removeAllViews();
										llSumModifiers.setVisibility(View.VISIBLE);
										if (subModifierList != null && subModifierList.size() > 0) {
											if (subModifiersArrayList.size() > 0){
												subModifiersArrayList.clear();
											}
											if(radioButtonListSub.size() > 0){
												radioButtonListSub.clear();
											}
											// One panel section is built per sub-modifier group
											// keyed to this option.
											for (int k = 0; k < subModifierList.size(); k++) {
												DataSubModifiers subModifier = subModifierList.get(k);
												int subModifierId = subModifier.getSubModifierId();
												if (optionsId == subModifier.getGroupId()) {
													chooseSubModifier(optionsId, subModifierId, subModifier);
												}
											}
										}
									}
									else {
										llSumModifiers.setVisibility(View.GONE);
									}
								}
							});

							checkBox.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
									Button cb = ((Button) v);
									cb.setSelected(true);
									DataModifiers dataModifier = (DataModifiers) cb .getTag();
									int optionGroupId = dataModifier.getModifierGroupId();
									int customizeCode = dataModifier.getId();
									int optionsId = dataModifier.getId();
									
									deselectAllModifierInGroup(optionGroupId);
									deselectOtherRadio(optionGroupId, cb.getId());

									customizeUpdate(customizeCode, true);
									 
									if(checkForSubModifiers(optionsId)){
										llSumModifiers.removeAllViews();
										llSumModifiers.setVisibility(View.VISIBLE);
										if(subModifierList != null && subModifierList.size() > 0){
											if (subModifiersArrayList.size() > 0){
												subModifiersArrayList.clear();
											}
											if(radioButtonListSub.size() > 0){
												radioButtonListSub.clear();
											}
											for(int k=0; k<subModifierList.size(); k++){
												DataSubModifiers subModifier = subModifierList.get(k);
												if(optionsId == subModifier.getGroupId()) {
													int subModifierId = subModifier.getSubModifierId();
													chooseSubModifier(optionsId, subModifierId, subModifier);
												}
											}
										}
									}
									else {
										llSumModifiers.setVisibility(View.GONE);
									}

								}
							});

						} else {
							final Button checkBox = ((Button) lnModifier.findViewById(R.id.modifier_cb));
							checkBox.setTag(mod);
							
							// set on clicking linear layout
							lnModifier.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									checkBox.setSelected(!checkBox.isSelected());
									int modifierId = ((DataModifiers) checkBox.getTag()).getId();
									customizeUpdate(modifierId, checkBox.isSelected());
									
									if(checkForSubModifiers(modifierId)){
										llSumModifiers.removeAllViews();
										llSumModifiers.setVisibility(View.VISIBLE);
										if(subModifierList != null && subModifierList.size() > 0){
											if (subModifiersArrayList.size() > 0){
												subModifiersArrayList.clear();
											}
											if(radioButtonListSub.size() > 0){
												radioButtonListSub.clear();
											}
											for(int k=0; k<subModifierList.size(); k++){
												DataSubModifiers subModifier = subModifierList.get(k);
												
												if(modifierId == subModifier.getGroupId()) {
													int subModifierId = subModifier.getSubModifierId();
													chooseSubModifier(modifierId, subModifierId, subModifier);
												}
											}
										}
									}
									else {
										llSumModifiers.setVisibility(View.GONE);
									}
								}
							});
							
							// set on clicking check box
							checkBox.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Button cb = ((Button) v);
									cb.setSelected(!cb.isSelected());
									int modifierId = ((DataModifiers) cb.getTag()).getId();
									customizeUpdate(modifierId, cb.isSelected());
									
									if(checkForSubModifiers(modifierId)){
										llSumModifiers.removeAllViews();
										llSumModifiers.setVisibility(View.VISIBLE);
										if(subModifierList != null && subModifierList.size() > 0){
											if (subModifiersArrayList.size() > 0){
												subModifiersArrayList.clear();
											}
											if(radioButtonListSub.size() > 0){
												radioButtonListSub.clear();
											}
											for(int k=0; k<subModifierList.size(); k++){
												DataSubModifiers subModifier = subModifierList.get(k);
												if(modifierId == subModifier.getGroupId()) {
													int subModifierId = subModifier.getSubModifierId();
													chooseSubModifier(modifierId, subModifierId, subModifier);
												}
											}
										}
									}
									else {
										llSumModifiers.setVisibility(View.GONE);
									}
								}
							});
						}
						groupLayout.addView(lnModifier);

					}
				}
				// add container view to main layout
				mLinearLayoutMain.addView(groupLayout);
			}
		}
	}
	
	/**
	 * Each modifier group under an option becomes one entry keyed by the option id, holding its
	 * mandatory flag, description and options.
	 */
	private void addSubModifierGroups(Integer groupId, List<MenuDetailOptionsGroups.Modifier> list) {

		if (list.size() > 0) {
			for (int k = 0; k < list.size(); k++) {
				subModifierList.add(new DataSubModifiers(groupId, list.get(k).getId(),
						list.get(k).getMandatory(), list.get(k).getDescription(), list.get(k).getOptions() ) );
			}
		}
	}

	/**
	 * Sets the selected flag on every entry with this code and reprices the item, so the total
	 * follows each tap.
	 */
	private void customizeUpdate(int code, boolean selected) {

		for (int i = 0; i < TempCustomizes.getArrayList().size(); i++) {
			DataCustomizes customizes = TempCustomizes.getArrayList().get(i);
			if (customizes.getCode().equals(code)) {
				customizes.setSelected(selected);
			}
		}
		calculatePrice();
	}
	
	@SuppressWarnings("deprecation")
	private void deselectAllModifierInGroup(int groupCode) {
		for (int i = 0; i < TempCustomizes.getArrayList().size(); i++) {
			DataCustomizes customizes = TempCustomizes.getArrayList().get(i);
			if (customizes.getGroupCode().equals(groupCode)) {
				// A deselected option's sub-modifier choices go with it.
				if (subModifiersArrayList.size() > 0 && subModifiersArrayList.get(0).getGroupCode().equals(customizes.getCode()))
					subModifiersArrayList.clear();
				customizeUpdate(customizes.getCode(), false);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void deselectOtherRadio(int groupCode, int currId) {

		for (int i = 0; i < radioButtonList.size(); i++) {
			Button cb = ((Button) backgroundLayout.findViewById(radioButtonList
					.get(i)));
			DataModifiers dataModifiers = (DataModifiers) cb.getTag();
			if ((dataModifiers.getModifierGroupId().equals(groupCode))
					&& (cb.getId() != currId)) {
				cb.setSelected(false);
			}
		}
	}

	/**
	 * Returns optionId when it is one of the options with sub-modifier groups, and 0 otherwise.
	 */
	private int getId(int optionId) {
		int id = 0;
		for (int i = 0; i < groupOptionIds.size(); i++) {

			if (groupOptionIds.get(i) == optionId) {
				id = optionId;
			}
		}
		return id;
	}

	@SuppressWarnings("deprecation")
	private void deselectOtherRadioSub(int groupCode, int submenuCode, int currId) {

		for (int i = 0; i < radioButtonListSub.size(); i++) {
			Button cb = ((Button) backgroundLayout.findViewById(radioButtonListSub.get(i)));
			DataCustomizesSubModifiers dataModifiers = (DataCustomizesSubModifiers) cb.getTag();
			if ((dataModifiers.getSubModId() == submenuCode) &&
					(dataModifiers.getGroupCode() == groupCode) && (cb.getId() != currId)) {
				cb.setSelected(false);
			}
		}
	}
	
	/**
	 * Sets the selected flag on matching sub-modifier entries and reprices the item.
	 */
	private void customizeUpdateSub(int code, boolean selected) {
		
		for (int i = 0; i < subModifiersArrayList.size(); i++) {
			DataCustomizesSubModifiers customizes = subModifiersArrayList.get(i);
			if (customizes.getCode().equals(code)) {
				customizes.setSelected(selected);
			}
		}
		
		calculatePrice();

	}
	
	@SuppressWarnings("deprecation")
	private void deselectAllModifierInSubGroup(int groupCode, int subModifierId) {
		
		for (int i = 0; i < subModifiersArrayList.size(); i++) {
			DataCustomizesSubModifiers subModifiers = subModifiersArrayList.get(i);
			if (subModifiers.getGroupCode().equals(groupCode) && subModifiers.getSubModId().equals(subModifierId)) {
				customizeUpdateSub(subModifiers.getCode(), false);
			}
		}
	}
	
	/**
	 * True when any sub-modifier group is keyed to this option id; with no option data at all it
	 * is false.
	 */
	private boolean checkForSubModifiers(int groupID) {

		boolean retVal = false;
		
		if (subModifierList != null && modifierList.size() > 0) {
			for (int k = 0; k < subModifierList.size(); k++) {
				DataSubModifiers subModifier = subModifierList.get(k);
				if (groupID == subModifier.getGroupId()) {
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Builds one sub-modifier group section: a title, then one row per option. Each option is
	 * added both to TempCustomizesSubModifiers, which holds only this group and drives the rows,
	 * and to subModifiersArrayList, which gathers all of the option's groups for pricing and
	 * submission. The two are linked by option code.
	 */
	private void chooseSubModifier(final int groupCode, final int subID, DataSubModifiers dataSubModifierList) {

		// starts above zero, so the group layout is always added
		int count = 1;
		
		LinearLayout groupLayout = new LinearLayout(getActivity());
		groupLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		groupLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout lnModifierGroup = null;
		TextView tvModifierGroupName = null;

		lnModifierGroup = (LinearLayout) mInflater .inflate(R.layout.order_item_modifier_group, null, false);

		tvModifierGroupName = (TextView) lnModifierGroup.findViewById(R.id.modifier_group_title);
		AppConstants.fontClarendonLTStd(tvModifierGroupName, 15, "fcb32f", getActivity().getAssets());
		tvModifierGroupName.setText(dataSubModifierList.getDescription().toUpperCase());	
		groupLayout.addView(lnModifierGroup);
		
		// Reset for each group, so the rows built below come only from this group's options.
		if(TempCustomizesSubModifiers.getArrayList().size() > 0){
			TempCustomizesSubModifiers.getArrayList().clear();	
		}
		if(dataSubModifierList.getMandatory() == true) {
			isRadioBtn = true;
		}
		else{
			isRadioBtn = false;
		}
		if (dataSubModifierList.getOptions() != null && dataSubModifierList.getOptions().size() > 0) {
			for (int k = 0; k < dataSubModifierList.getOptions().size() ; k++) {
				DataCustomizesSubModifiers dc = new DataCustomizesSubModifiers(
						dataSubModifierList.getOptions().get(k).getId(), groupCode, subID,
						dataSubModifierList.getOptions().get(k).getName(),
						dataSubModifierList.getOptions().get(k).getCost(), false,
						dataSubModifierList.getOptions().get(k).getBasecalories());
				
				new TempCustomizesSubModifiers(
						dataSubModifierList.getOptions().get(k).getId(), groupCode, subID,
						dataSubModifierList.getOptions().get(k).getName(),
						dataSubModifierList.getOptions().get(k).getCost(), false,
						dataSubModifierList.getOptions().get(k).getBasecalories() );
				
				subModifiersArrayList.add(dc);
				count++;
			}
		}
		
		if (count > 0) {
			for (int k = 0; k < TempCustomizesSubModifiers.getArrayList().size(); k++) {
				final DataCustomizesSubModifiers dataCustomizes = TempCustomizesSubModifiers.getArrayList().get(k);

				LinearLayout lnModifier;
				TextView tvModifierName;

				if (isRadioBtn) {
					lnModifier = (LinearLayout) mInflater.inflate( R.layout.order_item_modifier_rb, null, false);
				}
				else{
					lnModifier = (LinearLayout) mInflater.inflate( R.layout.order_item_modifier_cb, null, false);
				}
				tvModifierName = (TextView) lnModifier.findViewById(R.id.modifier_name);
				AppConstants.fontSansRegularTextView(tvModifierName, 14, "231f20", getActivity().getAssets());
				
				float price = dataCustomizes.getPrice();
				
				if(dataCustomizes.getBasecalories() != null && dataCustomizes.getBasecalories() != "null" ){
					if (price == 0 || price == 0.0) {
						tvModifierName.setText(dataCustomizes.getName() + " (" + 
								dataCustomizes.getBasecalories() + " cal)");
					}
					else{
						tvModifierName.setText(dataCustomizes.getName() + " (" + 
								dataCustomizes.getBasecalories() + " cal) (+$" + priceFormat.format(price) +")");
					}
				}
				else{
					if (price == 0 || price == 0.0) {
						tvModifierName.setText(dataCustomizes.getName());
					}
					else{
						tvModifierName.setText(dataCustomizes.getName() + " (+$" + 
								priceFormat.format(price) + ")");
					}
				}				

				if(isRadioBtn) {
					// Mandatory groups act as radio buttons: a tap clears the other choices in
					// this sub-group, both in data and on screen, then selects this one.
					final Button checkBox = ((Button) lnModifier.findViewById(R.id.modifier_cb));

					int radioButtonOptionId = OrderConstants.generateViewId();

					radioButtonListSub.add(radioButtonOptionId);
					checkBox.setId(radioButtonOptionId);
					checkBox.setTag(dataCustomizes);
					
					lnModifier.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) { 
							checkBox.setSelected(true);
							int customizeCode = dataCustomizes.getCode();
							deselectAllModifierInSubGroup(groupCode, subID);
							deselectOtherRadioSub(groupCode, subID, checkBox.getId());
							
							customizeUpdateSub(customizeCode, true);
						}
					});
					
					// set on clicking check box
					checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button cb = ((Button) v);
							cb.setSelected(true);
							int customizeCode = dataCustomizes.getCode();
							deselectAllModifierInSubGroup(groupCode, subID);
							deselectOtherRadioSub(groupCode, subID, checkBox.getId());
							
							customizeUpdateSub(customizeCode, true);
						}
					});
				} else {
					final Button checkBox = ((Button) lnModifier.findViewById(R.id.modifier_cb));
					
					// The optional button's tag is the raw option object, while the handlers use
					// the captured dataCustomizes entry.
					checkBox.setTag(dataSubModifierList.getOptions().get(k));
					// set on clicking linear layout
					lnModifier.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							checkBox.setSelected(!checkBox.isSelected());
							int customizeCode = dataCustomizes.getCode();
							customizeUpdateSub(customizeCode, checkBox.isSelected());

						}
					});
					
					// set on clicking check box
					checkBox.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Button cb = ((Button) v);
							cb.setSelected(!cb.isSelected());
							int customizeCode = dataCustomizes.getCode();
							customizeUpdateSub(customizeCode, cb.isSelected());
							
						}
					});
				}
				groupLayout.addView(lnModifier);
			}
			// add container view to sub-modifier layout

			llSumModifiers.addView(groupLayout);
		}
	}
	
	/**
	 * Pops the code, summary and info entries, each with everything above it, when the back stack
	 * is not empty; the pops are queued by FragmentManager, not run at once.
	 */
	public void clearBackStackOrderRewards() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(AppConstants.TAG_CODE,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_SUMMARY,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack(AppConstants.TAG_INFO,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}

/*
 * Renders one order row per entry of the shared order list. The row's status text, countdown and
 * action buttons depend on two values fixed at construction, exchangeType (mail or in-person) and
 * orderStatus, and are refined by status fields on each order. Each getView call rebinds a
 * recycled ViewHodler, starts a background fetch of the user's coin balance, and attaches
 * listeners that open the detail, pay or product screens. Action buttons open either a bottom
 * PopupWindow with three cause choices or an AlertDialog confirmation. The chosen action builds a
 * query URL from the user id, order id and other parameters, adds an MD5 signature and sends it; a
 * response code of 1 reopens OrderActivity and finishes the host, and any other code shows the
 * server's msg as a toast. The cause, returnType and mPopWindow fields are shared by every row,
 * and the context has to be a BaseActivity because the popups dim it through backgroundAlpha.
 */
package com.prinora.jieke.adapter;

import static com.prinora.jieke.utils.Md5Utils.MD5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DetailsActivity;
import com.prinora.jieke.activity.DuihuanDetailActivity;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.OrderDetailActivity;
import com.prinora.jieke.activity.PayActivity;
import com.prinora.jieke.bean.Model_DingdanChaXun;
import com.prinora.jieke.bean.Model_makeoder_jine;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous coinHandler field below is an inner class that keeps a reference to this adapter
 * and its context; this annotation turns off the lint check that reports such handlers.
 */
@SuppressLint("HandlerLeak")
public class DingDan_Adapter extends BaseAdapter {
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Kept by reference from the constructor, not copied, so getView and every click listener look
	 * up list.get(position) in the caller's list at the moment they run, including taps made long
	 * after the row was bound.
	 */
	ArrayList<Model_DingdanChaXun.Orders> list;// 全部数据
	/**
	 * Replaced by a new Gson each time coinHandler handles a message; no other code here reads it.
	 */
	Gson gson;
	/**
	 * Coin balance from the most recent fetch that reached coinHandler. It starts at 0, so until
	 * the first fetch completes, the pay check treats the user as having no coins and shows the
	 * shortage toast.
	 */
	int gold;
	/**
	 * Read again from SPUtils key "userid" at the start of every getView. coinFetchTask reads this
	 * field when its thread runs, while the action URLs call SPUtils themselves at click time.
	 */
	String userId;
	/**
	 * Scratch value shared by every branch of getView: a countdown taken from the order and shown
	 * as whole hours plus leftover minutes. After a pass over the list it holds only the last
	 * bound row's value.
	 */
	int time;
	/**
	 * Holder for the row being bound in the current getView call. Each call reassigns it, and the
	 * click listeners never read it, so each row's listeners act only on data captured through
	 * position.
	 */
	ViewHodler vhodler = null;
	/**
	 * Used for inflation, Intents, toasts and SPUtils. The code casts it to Activity to finish it
	 * and to BaseActivity to dim it, so an adapter built with any other kind of Context fails at
	 * the first popup or successful response.
	 */
	Context context;
	/**
	 * Fixed for the adapter's lifetime. Only 0 takes the mail branch of getView, and any other
	 * value goes to the in-person branch. It is also passed unchanged to OrderDetailActivity and
	 * DuihuanDetailActivity.
	 */
	int exchangeType = 0;// 0：邮件 1：当面兑
	/**
	 * Set to 1 or 2 by the return-type radio group and sent as the returnType parameter. It is
	 * shared by all rows and never reset, so a return sent without tapping a radio button carries
	 * 0, or whatever was last chosen on any row.
	 */
	int returnType = 0;
	/**
	 * One status for every row: it selects the switch case in getView. Per-order fields such as
	 * applypaystatus, applystatus and assistantstatus only refine the row inside that case.
	 */
	int orderStatus = 0;

	/**
	 * Stores the list reference and fixes exchangeType and orderStatus. Every other field is
	 * filled later, by getView or by the coin fetch it starts.
	 */
	public DingDan_Adapter(Context context, ArrayList<Model_DingdanChaXun.Orders> list,
			int exchangeType, int orderStatus) {
		super();
		this.list = list;
		this.context = context;
		this.exchangeType = exchangeType;
		this.orderStatus = orderStatus;
	}

	@Override
	public int getCount() {
		// A null list produces an empty ListView rather than a NullPointerException; an empty list
		// gives 0 the same way.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// With a null list the result is the boxed Integer 0, not an Orders object; otherwise the
		// order is returned straight from the shared list.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an order's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Refreshed on every bind so the coin fetch started below builds its URL from the
		// currently stored login.
		userId = SPUtils.getString(context, "userid");
		// Only a new row is inflated and has its child views looked up. Recycled rows get their
		// holder back from the tag, so every setter below runs on each bind and overwrites what
		// the previous order left on the row.
		if (convertView == null) {

			vhodler = new ViewHodler();
			// Inflated with a null parent, so no ListView layout parameters are generated for the
			// row root from the layout file.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yj_daifukuan, null);
			vhodler.txt_dingdanhao = (TextView) convertView
					.findViewById(R.id.txt_dingdanhao);
			vhodler.txt_jiage = (TextView) convertView
					.findViewById(R.id.txt_jiage);
			vhodler.txt_shopname = (TextView) convertView
					.findViewById(R.id.txt_shopname);
			vhodler.iv_cacuse = (ImageView) convertView
					.findViewById(R.id.iv_cacuse);
			vhodler.txt_cacuse = (TextView) convertView
					.findViewById(R.id.txt_cacuse);
			vhodler.ll_cause = (LinearLayout) convertView
					.findViewById(R.id.ll_cause);
			vhodler.txt_shangpin_name = (TextView) convertView
					.findViewById(R.id.txt_shangpin_name);
			vhodler.txt_xiadanshijian = (TextView) convertView
					.findViewById(R.id.txt_xiadanshijian);
			vhodler.txt_jiagezongji = (TextView) convertView
					.findViewById(R.id.txt_jiagezongji);
			vhodler.txt_shenyushijian = (TextView) convertView
					.findViewById(R.id.txt_shenyushijian);
			vhodler.txt_chanpin_shuliang = (TextView) convertView
					.findViewById(R.id.txt_chanpin_shuliang);
			vhodler.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			vhodler.img_type = (ImageView) convertView
					.findViewById(R.id.img_type);
			vhodler.img_name = (ImageView) convertView
					.findViewById(R.id.img_name);
			vhodler.img_selected = (ImageView) convertView
					.findViewById(R.id.img_selected);
			vhodler.btn_quxiaodingdan = (TextView) convertView
					.findViewById(R.id.tv_quxiaodingdan);
			vhodler.tv_remaining = (TextView) convertView
					.findViewById(R.id.tv_remaining);
			vhodler.tv_fukuan = (TextView) convertView
					.findViewById(R.id.tv_fukuan);
			vhodler.order_deail = (LinearLayout) convertView
					.findViewById(R.id.order_deail);

			// The tag is the only link between a recycled row and its holder; the else branch
			// below casts it back to ViewHodler.
			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		// Set again on each bind so the detail screen opens for the order now at this position.
		// pid and productId are sent as strings, the order status as returned by getOrderstatus,
		// and exchangeType as the adapter's int.
		vhodler.order_deail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, OrderDetailActivity.class);
				// Concatenating with "" turns the id into a string extra, so the receiver has to
				// read it as a string, not as a number.
				i.putExtra("pid", list.get(position).getId() + "");
				i.putExtra("productId", list.get(position).getProductid() + "");
				i.putExtra("zhuangdui", list.get(position).getOrderstatus()); 
				i.putExtra("exchangeType", exchangeType);

				context.startActivity(i);
			}
		});
		// A new thread is started on every bind, so scrolling starts one fetch per row shown. Each
		// thread posts its result to coinHandler, which updates gold later; a pay tap can run
		// before the latest balance has arrived.
		new Thread(coinFetchTask).start();
		// The selection mark is hidden on every row.
		vhodler.img_selected.setVisibility(View.GONE);
		// Prefixing "" lets the order number be shown whatever type getOrderno returns.
		vhodler.txt_dingdanhao.setText("" + list.get(position).getOrderno());
		vhodler.txt_shopname.setText(list.get(position).getEnterprisename());
		vhodler.txt_shangpin_name.setText(list.get(position).getProductname());
		// The exchange price is shown with the coin unit appended; the total line below uses the
		// pay price and postage instead.
		vhodler.txt_jiage.setText(list.get(position).getExchangeprice() + "介币");
		vhodler.txt_xiadanshijian.setText("下单时间:"
				+ list.get(position).getOrdertime());
		// The quantity is shown with an "x" prefix, for example x2.
		vhodler.txt_chanpin_shuliang.setText("x"
				+ list.get(position).getExchangenum());
		// Logs the order id of each row as it is bound.
		Logger.d("idddddd" + list.get(position).getId());
		// 判断类型
		if (exchangeType == 0) {
			// exchangeType 0 uses the post_dd icon and any other value uses spot_dd, matching the
			// branch split further down.
			vhodler.img_type.setImageResource(R.drawable.post_dd);
		} else {
			vhodler.img_type.setImageResource(R.drawable.spot_dd);
		}
		// Any exception thrown while starting the Glide load is caught and dropped, so the row
		// still renders without its product image.
		try {
			Glide.with(context).load(list.get(position).getProductsmallimage())
					.into(vhodler.img_name);
		} catch (Exception e) {

		}
		// Postage has to be an integer string: a non-numeric or null value makes parseInt throw
		// out of getView. For example, a pay price of 300 with postage "10" shows 300介币+10元, and
		// postage "0" shows just 300介币.
		if (Integer.parseInt(list.get(position).getPostage()) > 0) {
			vhodler.txt_jiagezongji.setText(list.get(position).getPayprice()
					+ "介币" + "+" + list.get(position).getPostage() + "元");

		} else {
			vhodler.txt_jiagezongji.setText(list.get(position).getPayprice()
					+ "介币");

		}
		// Mail orders: the cases of orderStatus (0 to 4) each set the countdown, the status text
		// and the two action views btn_quxiaodingdan and tv_fukuan.
		if (exchangeType == 0) {
			// A case sets only the views it touches, so any view it leaves alone keeps what the
			// order previously bound to this recycled row set on it. A status outside 0 to 4
			// changes nothing here.
			switch (orderStatus) {
			case 0:

				// The remaining payment time is treated as minutes: 135 becomes 2小时15分钟. Java
				// integer division truncates toward zero, so a value of -5 shows 0小时-5分钟.
				time = Integer.parseInt(list.get(position)
						.getOverpluspaytime());
				vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time % 60
						+ "分钟");
				vhodler.tv_remaining.setText("剩余付款时间");
				// Awaiting payment: the label 待付款 goes into the status view, and the cause row
				// used by later statuses is hidden.
				vhodler.tv_state.setText("待付款");
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.ll_cause.setVisibility(View.GONE);
				// Cancel: opens a bottom popup of three cause texts. Tapping one sends the
				// cancellation with that text as the cause and then closes the popup.
				vhodler.btn_quxiaodingdan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// A fresh pop_cause view is inflated on every tap, so each popup's
								// listeners capture this row's position and never share views with
								// an earlier popup.
								View contentView = LayoutInflater.from(context)
										.inflate(R.layout.pop_cause, null);
								TextView cause1 = (TextView) contentView
										.findViewById(R.id.cause1);
								TextView cause2 = (TextView) contentView
										.findViewById(R.id.cause2);
								TextView cause3 = (TextView) contentView
										.findViewById(R.id.cause3);
								cause1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Copied into the shared cause field just before the URL
										// is built, so the request carries the text of the cause
										// actually tapped.
										cause = cause1.getText().toString();
										// The cause text is concatenated into the query string as
										// it is. The string ends with "&sign=" so the signature
										// computed next can be appended as that parameter's value.
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										// The MD5 is taken over MySubString.str of the unsigned
										// URL, so userId, orderId and cause all feed into the
										// sign. Any parameter added to the URL after this line
										// would not be covered by it.
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										// Creates the shared Volley queue the first time it is
										// needed. This cancellation itself goes through HttpUtils;
										// the queue is used by the receipt confirmation.
										if (queue == null) queue = Volley.newRequestQueue(context);
										// A new HttpUtils is created for each request. The call is
										// a POST whose parameters all travel in the query string,
										// with no body.
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {
													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														// Logs the raw response body before it is parsed.
														Logger.d(response.result);
														JSONObject jo;
														try {
															// The body must be a JSON object with msg and code.
															// A missing key or a non-JSON body throws
															// JSONException, which is only printed, so the
															// screen stays as it was.
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															// Code 1 means success: a new OrderActivity is
															// started and the current Activity finished, so the
															// orders are reloaded instead of patched in this
															// adapter. Any other code shows the server's msg as
															// a short toast.
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													// On a network failure nothing happens; the popup
													// has already been closed by then, so the user sees
													// no feedback.
													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										// xUtils send returns before the response arrives, so the
										// popup closes as soon as the request has started, not
										// after it has succeeded.
										mPopWindow.dismiss();
									}
								});
								// Same cancellation as the first cause, differing only in the text
								// sent; this path does not create the Volley queue.
								cause2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause2.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {
													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								// Third cause; same userCancelOrder request and the same response
								// handling as the two above.
								cause3.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause3.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {
													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								// The popup is created after the cause listeners, but the
								// listeners only read mPopWindow when tapped, and by then it
								// points at this popup. The width set next replaces the
								// WRAP_CONTENT passed here.
								mPopWindow = new PopupWindow(contentView,
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, true);
								mPopWindow.setContentView(contentView);
								mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
								mPopWindow
										.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								((BaseActivity) context).backgroundAlpha(0.5f);
								// The host window is dimmed to half alpha just before the popup
								// shows at the bottom. Every close path, whether a cause tap, a
								// touch on the content or the dismiss listener, puts it back to 1.
								mPopWindow.showAtLocation(contentView,
										Gravity.BOTTOM, 0, 0);
								mPopWindow.setFocusable(true);
								// Opaque black background for the popup, set after it is shown.
								ColorDrawable dw = new ColorDrawable(0xff000000);
								mPopWindow.setBackgroundDrawable(dw);
								// Restores full alpha for closes that none of the listeners here
								// handle, such as the back key or a touch outside the popup.
								mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										((BaseActivity) context).backgroundAlpha(1f);
									}
								});
								// Touches on the content view itself, rather than on a cause text
								// with its own click listener, close the popup. Returning true
								// consumes the event.
								contentView
										.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												((BaseActivity) context).backgroundAlpha(1f);
												mPopWindow.dismiss();
												return true;
											}
										});
							}
						});
				// The countdown text set above is made visible; tv_remaining was shown earlier in
				// this case.
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);

				break;
			// Awaiting shipment: the countdown comes from the remaining delivery time, and the
			// actions depend on the refund and application status of the order.
			case 1:
				time = Integer.parseInt(list.get(position)
						.getOverplusdeliverytime());
				vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time % 60
						+ "分钟");
				vhodler.tv_remaining.setText("剩余发货时间");
				vhodler.ll_cause.setVisibility(View.GONE);
				// applypaystatus 0 means no refund has been requested, and 1 is handled further
				// down. Any other value leaves only the countdown lines set by this case.
				if (list.get(position).getApplypaystatus() == 0) {
					vhodler.tv_state.setText("待发货");
					// The action views appear only once the delivery countdown has gone negative;
					// while time is 0 or more, both are hidden in the else branch below.
					if (time < 0) {
						// applystatus 1 shows a waiting label in place of buttons.
						if (list.get(position).getApplystatus() == 1) {
							vhodler.tv_fukuan.setText("等待商家处理");
							vhodler.tv_fukuan.setVisibility(View.VISIBLE);
							vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
						} else if (list.get(position).getApplystatus() == 0) {
							// applystatus 0 shows a remind button and a refund request button,
							// styled white on red.
							vhodler.tv_fukuan.setText("提醒");
							vhodler.tv_fukuan.setTextColor(Color
									.parseColor("#ffffff"));
							vhodler.tv_fukuan.setTextSize(18);// sp
							vhodler.tv_fukuan.setVisibility(View.VISIBLE);
							vhodler.tv_fukuan
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// The reminder only shows a local toast; no request is
											// sent.
											Toast.makeText(context, "提醒成功", Toast.LENGTH_LONG)
													.show();

										}
									});
							vhodler.tv_fukuan
									.setBackgroundResource(R.drawable.redbox1_dd);
							// 申请退款
							vhodler.btn_quxiaodingdan.setVisibility(View.VISIBLE);
							// Refund: the user confirms in a dialog, then picks a cause in the
							// same kind of popup used for cancellation, and the request is posted
							// to userApplyRefund.
							vhodler.btn_quxiaodingdan.setText("申请退款");
							vhodler.btn_quxiaodingdan
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Dialog built from pop_order; show() returns the
											// AlertDialog so the ok and cancel handlers can close
											// it.
											Builder customDia = new AlertDialog.Builder(
													context);
											View viewDia = LayoutInflater.from(
													context).inflate(
													R.layout.pop_order, null);// 得到加载view
											TextView text_name = (TextView) viewDia
													.findViewById(R.id.text_name);
											Button order_ok = (Button) viewDia
													.findViewById(R.id.order_ok);
											Button order_cancel = (Button) viewDia
													.findViewById(R.id.order_cancel);
											customDia.setView(viewDia);
											final AlertDialog dialog = customDia
													.show();
											text_name.setText("是否确认退款");
											order_ok.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {

													// The confirm dialog closes before the cause popup
													// appears, so only one of them is on screen at a
													// time.
													dialog.dismiss();
													View contentView2 = LayoutInflater
															.from(context)
															.inflate(
																	R.layout.pop_cause,
																	null);
													TextView tuihuo_cacuse = (TextView) contentView2
															.findViewById(R.id.tuihuo_cacuse);
													TextView cause1 = (TextView) contentView2
															.findViewById(R.id.cause1);
													TextView cause2 = (TextView) contentView2
															.findViewById(R.id.cause2);
													TextView cause3 = (TextView) contentView2
															.findViewById(R.id.cause3);
													// The popup's header is retitled to ask for a return
													// reason; the three cause texts keep the values from
													// the layout.
													tuihuo_cacuse
															.setText("请选择退货原因");
													cause1.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															cause = cause1
																	.getText()
																	.toString();
															// Built like the cancellation URL but for the
															// userApplyRefund endpoint, and signed the same way.
															String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyRefund?channelCode=0001&userId="
																	+ SPUtils
																			.getString(
																					context,
																					"userid")
																	+ "&orderId="
																	+ list.get(
																			position)
																			.getId()
																	+ "&cause="
																	+ cause
																	+ "&sign=";
															String sign = MD5(MySubString
																	.str(url));

															String path = url
																	+ sign;
															Logger.d(path);
															HttpUtils http = new HttpUtils();
															http.send(
																	HttpRequest.HttpMethod.POST,
																	path,
																	new RequestCallBack<String>() {
																		@Override
																		public void onSuccess(
																				ResponseInfo<String> response) {
																			Logger.d(response.result);
																			JSONObject jo;
																			try {
																				jo = new JSONObject(
																						response.result);
																				String msg = jo.getString("msg");
																				if (jo.getInt("code") == 1) {
																					context.startActivity(new Intent(
																							context,
																							OrderActivity.class));
																					((Activity) context)
																							.finish();
																				} else {

																					// A duration of 0 is the value of
																					// Toast.LENGTH_SHORT.
																					Toast.makeText(
																							context,
																							msg,
																							0)
																							.show();
																				}
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}

																		@Override
																		public void onFailure(
																				HttpException error,
																				String msg) {
																		}
																	});
															((BaseActivity) context).backgroundAlpha(1f);
															mPopWindow
																	.dismiss();
														}
													});
													cause2.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															cause = cause2
																	.getText()
																	.toString();
															String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyRefund?channelCode=0001&userId="
																	+ SPUtils
																			.getString(
																					context,
																					"userid")
																	+ "&orderId="
																	+ list.get(
																			position)
																			.getId()
																	+ "&cause="
																	+ cause
																	+ "&sign=";
															String sign = MD5(MySubString
																	.str(url));

															String path = url
																	+ sign;
															Logger.d(path);
															HttpUtils http = new HttpUtils();
															http.send(
																	HttpRequest.HttpMethod.POST,
																	path,
																	new RequestCallBack<String>() {
																		@Override
																		public void onSuccess(
																				ResponseInfo<String> response) {
																			Logger.d(response.result);
																			JSONObject jo;
																			try {
																				jo = new JSONObject(
																						response.result);
																				String msg = jo.getString("msg");
																				if (jo.getInt("code") == 1) {
																					context.startActivity(new Intent(
																							context,
																							OrderActivity.class));
																					((Activity) context)
																							.finish();
																				} else {

																					Toast.makeText(
																							context,
																							msg,
																							0)
																							.show();
																				}
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}

																		@Override
																		public void onFailure(
																				HttpException error,
																				String msg) {
																		}
																	});
															((BaseActivity) context).backgroundAlpha(1f);
															mPopWindow
																	.dismiss();
														}
													});
													cause3.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															cause = cause3
																	.getText()
																	.toString();
															String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyRefund?channelCode=0001&userId="
																	+ SPUtils
																			.getString(
																					context,
																					"userid")
																	+ "&orderId="
																	+ list.get(
																			position)
																			.getId()
																	+ "&cause="
																	+ cause
																	+ "&sign=";
															String sign = MD5(MySubString
																	.str(url));

															String path = url
																	+ sign;
															Logger.d(path);
															HttpUtils http = new HttpUtils();
															http.send(
																	HttpRequest.HttpMethod.POST,
																	path,
																	new RequestCallBack<String>() {
																		@Override
																		public void onSuccess(
																				ResponseInfo<String> response) {
																			Logger.d(response.result);
																			JSONObject jo;
																			try {
																				jo = new JSONObject(
																						response.result);
																				String msg = jo.getString("msg");
																				if (jo.getInt("code") == 1) {
																					context.startActivity(new Intent(
																							context,
																							OrderActivity.class));
																					((Activity) context)
																							.finish();
																				} else {

																					Toast.makeText(
																							context,
																							msg,
																							0)
																							.show();
																				}
																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}

																		@Override
																		public void onFailure(
																				HttpException error,
																				String msg) {
																		}
																	});
															((BaseActivity) context).backgroundAlpha(1f);
															mPopWindow
																	.dismiss();
														}
													});
													// Shows the refund cause popup with the same sizing,
													// dimming and close behaviour as the cancellation
													// popup.
													mPopWindow = new PopupWindow(
															contentView2,
															LayoutParams.WRAP_CONTENT,
															LayoutParams.WRAP_CONTENT,
															true);
													mPopWindow
															.setContentView(contentView2);
													mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
													mPopWindow
															.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
													mPopWindow
															.showAtLocation(
																	contentView2,
																	Gravity.BOTTOM,
																	0, 0);
													mPopWindow.setFocusable(true);
													((BaseActivity) context).backgroundAlpha(0.5f);
													ColorDrawable dw = new ColorDrawable(
															0xff000000);
													mPopWindow
															.setBackgroundDrawable(dw);
													mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
														@Override
														public void onDismiss() {
															((BaseActivity) context).backgroundAlpha(1f);
														}
													});
													contentView2
															.setOnTouchListener(new OnTouchListener() {

																@Override
																public boolean onTouch(
																		View v,
																		MotionEvent event) {
																	((BaseActivity) context).backgroundAlpha(1f);
																	mPopWindow
																			.dismiss();
																	return true;
																}
															});

												}
											});
											order_cancel
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Cancel closes the dialog without sending anything.
															dialog.cancel();

														}
													});
										}
									});

						} else {
							// Any applystatus other than 0 or 1 gets only the remind button, with
							// the redbox2_dd background and no refund button.
							vhodler.tv_fukuan.setText("提醒");
							vhodler.tv_fukuan.setTextColor(Color
									.parseColor("#ffffff"));
							vhodler.tv_fukuan.setTextSize(18);// sp
							vhodler.tv_fukuan.setVisibility(View.VISIBLE);
							vhodler.tv_fukuan
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Toast.makeText(context, "提醒成功", Toast.LENGTH_LONG)
													.show();

										}
									});
							vhodler.tv_fukuan
									.setBackgroundResource(R.drawable.redbox2_dd);
							vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
						}
					} else {
						// While the delivery countdown is still running, neither action view is
						// shown.
						vhodler.tv_fukuan.setVisibility(View.GONE);
						vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					}
				} else if (list.get(position).getApplypaystatus() == 1) {
					// Refund already requested: the countdown switches to the remaining response
					// time, replacing the delivery countdown set at the start of this case.
					time = Integer.parseInt(list.get(position)
							.getOverplusrefundtime());
					vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time
							% 60 + "分钟");
					vhodler.tv_remaining.setText("剩余响应时间");
					vhodler.tv_state.setText("已申请退款");
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					vhodler.tv_fukuan.setVisibility(View.VISIBLE);
					vhodler.tv_fukuan.setText("等待商家处理");
					// The waiting label is red text at 14sp on a white background, undoing the
					// button style that other branches give tv_fukuan on recycled rows.
					vhodler.tv_fukuan.setTextColor(Color.parseColor("#f75555"));
					vhodler.tv_fukuan.setTextSize(14);// sp
					vhodler.tv_fukuan.setBackgroundResource(R.color.white);
				}
				// Both countdown views are shown whatever the applypaystatus value.
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				break;
			// Awaiting receipt: btn_quxiaodingdan starts a return request and tv_fukuan confirms
			// that the goods have arrived.
			case 2:
				time = Integer.parseInt(list.get(position)
						.getOverplusreceivetime());
				vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time % 60
						+ "分钟");
				vhodler.tv_remaining.setText("剩余收货时间");
				vhodler.ll_cause.setVisibility(View.GONE);
				vhodler.tv_state.setText("待收货");
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.btn_quxiaodingdan.setText("申请退货");
				// 申请退货
				vhodler.btn_quxiaodingdan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The return dialog comes from pop_tuihuo, whose radio group sets
						// returnType before ok is tapped.
						Builder customDia = new AlertDialog.Builder(context);
						View viewDia = LayoutInflater.from(context).inflate(
								R.layout.pop_tuihuo, null);// 得到加载view
						Button order_ok = (Button) viewDia
								.findViewById(R.id.order_ok);
						Button order_cancel = (Button) viewDia
								.findViewById(R.id.order_cancel);
						RadioButton quan = (RadioButton) viewDia
								.findViewById(R.id.quan);
						RadioButton bhyf = (RadioButton) viewDia
								.findViewById(R.id.bhyf);
						RadioGroup tuikuanleixing = (RadioGroup) viewDia
								.findViewById(R.id.tuikuanleixing);
						customDia.setView(viewDia);
						final AlertDialog dialog = customDia.show();

						// The drawables are swapped by hand on each change: quan sets returnType
						// to 1 and bhyf sets it to 2. A checked id matching neither leaves
						// returnType unchanged.
						tuikuanleixing.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if (checkedId == quan.getId()) {
									quan.setButtonDrawable(R.drawable.selected_xb);
									bhyf.setButtonDrawable(R.drawable.unchecked_xb);
									returnType = 1;

								} else if (checkedId == bhyf.getId()) {
									bhyf.setButtonDrawable(R.drawable.selected_xb);
									quan.setButtonDrawable(R.drawable.unchecked_xb);
									returnType = 2;

								} 

							}
						});
						// ok closes the dialog and opens the cause popup. returnType is read only
						// when a cause is tapped, not at this point.
						order_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								View contentView2 = LayoutInflater.from(context)
										.inflate(R.layout.pop_cause, null);
								TextView tuihuo_cacuse = (TextView) contentView2
										.findViewById(R.id.tuihuo_cacuse);
								TextView cause1 = (TextView) contentView2
										.findViewById(R.id.cause1);
								TextView cause2 = (TextView) contentView2
										.findViewById(R.id.cause2);
								TextView cause3 = (TextView) contentView2
										.findViewById(R.id.cause3);
								tuihuo_cacuse.setText("请选择退货原因");
								cause1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause1.getText().toString();
										// userApplyReturnPostoffice also takes returnType, placed
										// between orderId and cause, and the signature covers it.
										// For example, choosing bhyf and then the second cause
										// sends returnType=2 with that cause's text.
										String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&returnType="
												+ returnType
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause2.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&returnType="
												+ returnType
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause3.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause3.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&returnType="
												+ returnType
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								mPopWindow = new PopupWindow(contentView2,
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, true);
								mPopWindow.setContentView(contentView2);
								mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
								mPopWindow
										.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								((BaseActivity) context).backgroundAlpha(0.5f);
								mPopWindow.showAtLocation(contentView2,
										Gravity.BOTTOM, 0, 0);
								mPopWindow.setFocusable(true);
								ColorDrawable dw = new ColorDrawable(0xff000000);
								mPopWindow.setBackgroundDrawable(dw);
								mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										((BaseActivity) context).backgroundAlpha(1f);
									}
								});
								contentView2
										.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												((BaseActivity) context).backgroundAlpha(1f);
												mPopWindow.dismiss();
												return true;
											}
										});
							}
						});
						order_cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();

							}
						});
					}
				});
				// In this status tv_fukuan becomes the receipt confirmation.
				vhodler.tv_fukuan.setText("收货");
				vhodler.tv_fukuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Builder customDia = new AlertDialog.Builder(context);
						View viewDia = LayoutInflater.from(context).inflate(
								R.layout.pop_order, null);// 得到加载view
						TextView text_name = (TextView) viewDia
								.findViewById(R.id.text_name);
						Button order_ok = (Button) viewDia
								.findViewById(R.id.order_ok);
						Button order_cancel = (Button) viewDia
								.findViewById(R.id.order_cancel);
						customDia.setView(viewDia);
						final AlertDialog dialog = customDia.show();

						text_name.setText("是否已确认收到货");

						order_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// userConfirmReceiveProduct takes only userId and orderId, signed
								// by the same rule.
								String url = "http://203.0.113.1:8092/index.php/App/Test/userConfirmReceiveProduct?channelCode=0001&userId="
										+ SPUtils.getString(context, "userid")
										+ "&orderId="
										+ list.get(position).getId()
										+ "&sign=";
								String sign = MD5(MySubString.str(url));

								String path = url + sign;
								// The Volley queue is created here if no earlier path has done so,
								// and is reused by later confirmations.
								if (queue == null) queue = Volley.newRequestQueue(context);
								// Volley sends a JsonObjectRequest with a null body as a GET,
								// unlike the HttpUtils POSTs, and delivers the response already
								// parsed into a JSONObject.
								JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
										path, null,
										new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(
													JSONObject response) {
												Logger.d(response.toString());

												try {
													// Same outcome rule as the xUtils handlers: code 1
													// reopens the order list, anything else shows msg in
													// a toast.
													if (response.getInt("code") == 1) {
														context.startActivity(new Intent(
																context,
																OrderActivity.class));
														((Activity) context)
																.finish();
													} else {
														Toast.makeText(
																context,
																response.getString("msg"),
																0).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												// Volley errors are only written to the log.
												Log.e("TAG", error.getMessage(),
														error);

											}
										});
								queue.add(jsonObjectRequest);
								// The dialog closes as soon as the request is queued, without
								// waiting for the response.
								dialog.dismiss();
							}
						});
						order_cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();

							}
						});
					}
				});
				// Makes the receipt countdown visible alongside the tv_remaining label shown
				// earlier in this case.
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				break;
			// Return in progress: applystatus 1 and 4 wait for the merchant, 3 is a refusal and 2
			// an approval. Each branch picks its own countdown field and actions.
			case 3:
				// Waiting for the merchant: both actions and the cause row are hidden, and the
				// countdown comes from the remaining apply time.
				if (list.get(position).getApplystatus() == 1) {
					vhodler.tv_state.setText("等待商家处理");
					vhodler.tv_fukuan.setVisibility(View.GONE);
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					vhodler.ll_cause.setVisibility(View.GONE);
					time = Integer.parseInt(list.get(position)
							.getOverplusapplytime());
					vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time
							% 60 + "分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
				} else if (list.get(position).getApplystatus() == 3) { // 商家不同意
					// Refusal: the countdown is first taken from the remaining return time; the
					// applykfstatus 0 branch below then overwrites it with the remaining apply
					// time.
					time = Integer.parseInt(list.get(position)
							.getOverplusreturntime());
					vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time
							% 60 + "分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
					vhodler.tv_state.setText("商家未同意");
					vhodler.ll_cause.setVisibility(View.VISIBLE);
					vhodler.txt_cacuse.setText("查看理由");
					// Tapping the cause row opens a bottom popup with the merchant's stated reason
					// for refusing the return.
					vhodler.ll_cause.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							View contentView2 = LayoutInflater.from(context)
									.inflate(R.layout.pop_yuanyin, null);
							TextView cause = (TextView) contentView2
									.findViewById(R.id.cause);
							cause.setText(list.get(position)
									.getMerchantrefusereturncause());
							mPopWindow = new PopupWindow(contentView2,
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, true);
							mPopWindow.setContentView(contentView2);
							mPopWindow
									.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
							mPopWindow
									.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
							((BaseActivity) context).backgroundAlpha(0.5f);
							mPopWindow.showAtLocation(contentView2,
									Gravity.BOTTOM, 0, 0);
							mPopWindow.setFocusable(true);
							ColorDrawable dw = new ColorDrawable(0xff000000);
							mPopWindow.setBackgroundDrawable(dw);
							mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									((BaseActivity) context).backgroundAlpha(1f);
								}
							});
							// This handler dismisses before restoring alpha; the dismiss listener
							// set above restores it as well, so the result is the same as in the
							// other popups.
							contentView2.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {

									mPopWindow.dismiss();
									((BaseActivity) context).backgroundAlpha(1f);
									return true;
								}
							});

						}
					});
					// Logs the customer service status of the order.
					Logger.d("wwww" + list.get(position).getApplykfstatus());
					if (list.get(position).getApplykfstatus() == 0) { // 售后未申请
						time = Integer.parseInt(list.get(position)
								.getOverplusapplytime());
						vhodler.txt_shenyushijian.setText(time / 60 + "小时"
								+ time % 60 + "分钟");
						vhodler.tv_remaining.setText("剩余处理时间");
						vhodler.tv_fukuan.setVisibility(View.VISIBLE);
						// Grey text and white box backgrounds mark both actions in this state.
						vhodler.tv_fukuan.setTextColor(Color
								.parseColor("#909090"));
						// 申请客服介入
						vhodler.btn_quxiaodingdan.setVisibility(View.VISIBLE);
						vhodler.btn_quxiaodingdan.setText("投诉");
						vhodler.btn_quxiaodingdan
								.setBackgroundResource(R.drawable.whitebox1_dd);
						vhodler.tv_fukuan
								.setBackgroundResource(R.drawable.whitebox2_dd);
						// Complaint: a confirm dialog warns that the order will be frozen, then
						// the request goes to userApplyFkDispose with no cause parameter.
						vhodler.btn_quxiaodingdan
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Builder customDia = new AlertDialog.Builder(
												context);
										View viewDia = LayoutInflater.from(
												context).inflate(
												R.layout.pop_order, null);// 得到加载view
										TextView text_name = (TextView) viewDia
												.findViewById(R.id.text_name);
										Button order_ok = (Button) viewDia
												.findViewById(R.id.order_ok);
										Button order_cancel = (Button) viewDia
												.findViewById(R.id.order_cancel);
										customDia.setView(viewDia);
										final AlertDialog dialog = customDia
												.show();

										text_name.setText("申请客服介入，订单将会被冻结是否确认申请");
										// Logs the order id before any request is made.
										Logger.d("wwww"
												+ list.get(position).getId());
										order_ok.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyFkDispose?channelCode=0001&userId="
														+ SPUtils
																.getString(
																		context,
																		"userid")
														+ "&orderId="
														+ list.get(position)
																.getId()
														+ "&sign=";
												String sign = MD5(MySubString
														.str(url));

												String path = url + sign;
												Logger.d(path);
												HttpUtils http = new HttpUtils();
												http.send(
														HttpRequest.HttpMethod.POST,
														path,
														new RequestCallBack<String>() {
															@Override
															public void onSuccess(
																	ResponseInfo<String> response) {
																Logger.d(response.result);
																JSONObject jo;
																try {
																	jo = new JSONObject(
																			response.result);
																	String msg = jo.getString("msg");
																	if (jo.getInt("code") == 1) {
																		context.startActivity(new Intent(
																				context,
																				OrderActivity.class));
																		((Activity) context)
																				.finish();
																	} else {

																		Toast.makeText(
																				context,
																				msg,
																				0)
																				.show();
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void onFailure(
																	HttpException error,
																	String msg) {
															}
														});
												// The dialog closes right after the request starts,
												// not after the response arrives.
												dialog.dismiss();
											}
										});
										order_cancel
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.cancel();

													}
												});
									}
								});
						// 重新申请
						vhodler.tv_fukuan.setText("重新申请");
						// Reapply runs the same return flow as in the awaiting-receipt case: a
						// radio choice of return type, then a cause popup, then
						// userApplyReturnPostoffice.
						vhodler.tv_fukuan
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Builder customDia = new AlertDialog.Builder(
												context);
										View viewDia = LayoutInflater.from(
												context).inflate(
												R.layout.pop_tuihuo, null);// 得到加载view
										Button order_ok = (Button) viewDia
												.findViewById(R.id.order_ok);
										Button order_cancel = (Button) viewDia
												.findViewById(R.id.order_cancel);
										RadioButton quan = (RadioButton) viewDia
												.findViewById(R.id.quan);
										RadioButton bhyf = (RadioButton) viewDia
												.findViewById(R.id.bhyf);
										RadioGroup tuikuanleixing = (RadioGroup) viewDia
												.findViewById(R.id.tuikuanleixing);
										customDia.setView(viewDia);
										final AlertDialog dialog = customDia
												.show();

										tuikuanleixing
												.setOnCheckedChangeListener(new OnCheckedChangeListener() {

													@Override
													public void onCheckedChanged(
															RadioGroup group,
															int checkedId) {
														if (checkedId == quan
																.getId()) {
															quan.setButtonDrawable(R.drawable.selected_xb);
															bhyf.setButtonDrawable(R.drawable.unchecked_xb);
															returnType = 1;
														} else if (checkedId == bhyf
																.getId()) {
															bhyf.setButtonDrawable(R.drawable.selected_xb);
															quan.setButtonDrawable(R.drawable.unchecked_xb);
															returnType = 2;
														} 

													}
												});
										order_ok.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												// The return-type dialog closes first, then the
												// cause popup is built for the renewed return
												// request.
												dialog.dismiss();
												View contentView2 = LayoutInflater
														.from(context)
														.inflate(
																R.layout.pop_cause,
																null);
												TextView tuihuo_cacuse = (TextView) contentView2
														.findViewById(R.id.tuihuo_cacuse);
												TextView cause1 = (TextView) contentView2
														.findViewById(R.id.cause1);
												TextView cause2 = (TextView) contentView2
														.findViewById(R.id.cause2);
												TextView cause3 = (TextView) contentView2
														.findViewById(R.id.cause3);
												tuihuo_cacuse
														.setText("请选择退货原因");
												cause1.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														cause = cause1
																.getText()
																.toString();
														String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
																+ SPUtils
																		.getString(
																				context,
																				"userid")
																+ "&orderId="
																+ list.get(
																		position)
																		.getId()
																+ "&returnType="
																+ returnType
																+ "&cause="
																+ cause
																+ "&sign=";
														String sign = MD5(MySubString
																.str(url));

														String path = url
																+ sign;
														Logger.d(path);
														HttpUtils http = new HttpUtils();
														http.send(
																HttpRequest.HttpMethod.POST,
																path,
																new RequestCallBack<String>() {

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> response) {
																		Logger.d(response.result);
																		JSONObject jo;
																		try {
																			jo = new JSONObject(
																					response.result);
																			String msg = jo.getString("msg");
																			if (jo.getInt("code") == 1) {
																				context.startActivity(new Intent(
																						context,
																						OrderActivity.class));
																				((Activity) context)
																						.finish();
																			} else {

																				Toast.makeText(
																						context,
																						msg,
																						0)
																						.show();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}

																	@Override
																	public void onFailure(
																			HttpException error,
																			String msg) {
																	}
																});
														((BaseActivity) context).backgroundAlpha(1f);
														mPopWindow.dismiss();
													}
												});
												cause2.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														cause = cause2
																.getText()
																.toString();
														String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
																+ SPUtils
																		.getString(
																				context,
																				"userid")
																+ "&orderId="
																+ list.get(
																		position)
																		.getId()
																+ "&returnType="
																+ returnType
																+ "&cause="
																+ cause
																+ "&sign=";
														String sign = MD5(MySubString
																.str(url));

														String path = url
																+ sign;
														Logger.d(path);
														HttpUtils http = new HttpUtils();
														http.send(
																HttpRequest.HttpMethod.POST,
																path,
																new RequestCallBack<String>() {

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> response) {
																		Logger.d(response.result);
																		JSONObject jo;
																		try {
																			jo = new JSONObject(
																					response.result);
																			String msg = jo.getString("msg");
																			if (jo.getInt("code") == 1) {
																				context.startActivity(new Intent(
																						context,
																						OrderActivity.class));
																				((Activity) context)
																						.finish();
																			} else {

																				Toast.makeText(
																						context,
																						msg,
																						0)
																						.show();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}

																	@Override
																	public void onFailure(
																			HttpException error,
																			String msg) {
																	}
																});
														((BaseActivity) context).backgroundAlpha(1f);
														mPopWindow.dismiss();
													}
												});
												cause3.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														cause = cause3
																.getText()
																.toString();
														String url = "http://203.0.113.1:8092/index.php/App/Test/userApplyReturnPostoffice?channelCode=0001&userId="
																+ SPUtils
																		.getString(
																				context,
																				"userid")
																+ "&orderId="
																+ list.get(
																		position)
																		.getId()
																+ "&returnType="
																+ returnType
																+ "&cause="
																+ cause
																+ "&sign=";
														String sign = MD5(MySubString
																.str(url));

														String path = url
																+ sign;
														Logger.d(path);
														HttpUtils http = new HttpUtils();
														http.send(
																HttpRequest.HttpMethod.POST,
																path,
																new RequestCallBack<String>() {

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> response) {
																		Logger.d(response.result);
																		JSONObject jo;
																		try {
																			jo = new JSONObject(
																					response.result);
																			String msg = jo.getString("msg");
																			if (jo.getInt("code") == 1) {
																				context.startActivity(new Intent(
																						context,
																						OrderActivity.class));
																				((Activity) context)
																						.finish();
																			} else {

																				Toast.makeText(
																						context,
																						msg,
																						0)
																						.show();
																			}
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}

																	@Override
																	public void onFailure(
																			HttpException error,
																			String msg) {
																	}
																});
														((BaseActivity) context).backgroundAlpha(1f);
														mPopWindow.dismiss();
													}
												});

												mPopWindow = new PopupWindow(
														contentView2,
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT,
														true);
												mPopWindow
														.setContentView(contentView2);
												mPopWindow
														.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
												mPopWindow
														.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
												((BaseActivity) context).backgroundAlpha(0.5f);
												mPopWindow.showAtLocation(
														contentView2,
														Gravity.BOTTOM, 0, 0);
												mPopWindow.setFocusable(true);
												ColorDrawable dw = new ColorDrawable(
														0xff000000);
												mPopWindow
														.setBackgroundDrawable(dw);
												mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
													@Override
													public void onDismiss() {
														((BaseActivity) context).backgroundAlpha(1f);
													}
												});
												contentView2
														.setOnTouchListener(new OnTouchListener() {

															@Override
															public boolean onTouch(
																	View v,
																	MotionEvent event) {
																((BaseActivity) context).backgroundAlpha(1f);
																mPopWindow
																		.dismiss();
																return true;
															}
														});
											}
										});
										order_cancel
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.cancel();

													}
												});
									}

								});
					} else if (list.get(position).getApplykfstatus() == 1) { // 售后申请
						// Customer service is already handling the order: only a red status label
						// shows, with no buttons.
						vhodler.tv_fukuan.setVisibility(View.VISIBLE);
						vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
						vhodler.tv_fukuan.setTextColor(Color
								.parseColor("#f75555"));
						vhodler.tv_fukuan
								.setBackgroundResource(R.color.white);
						vhodler.tv_fukuan.setText("客服正在处理中");
					}
				} else if (list.get(position).getApplystatus() == 2) { // 商家同意
					// Approval: the countdown comes from the remaining return time, and the cause
					// row opens the merchant's return address.
					time = Integer.parseInt(list.get(position)
							.getOverplusreturntime());
					vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time
							% 60 + "分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
					vhodler.tv_state.setText("商家同意");
					vhodler.ll_cause.setVisibility(View.VISIBLE);
					vhodler.txt_cacuse.setText("退货地址");
					vhodler.ll_cause.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The pop_address popup is filled with this order's merchant
							// consignee, phone number and postal address.
							View contentView2 = LayoutInflater.from(context)
									.inflate(R.layout.pop_address, null);
							TextView tuihuo_ren = (TextView) contentView2
									.findViewById(R.id.tuihuo_ren);
							TextView tuihuo_phone = (TextView) contentView2
									.findViewById(R.id.tuihuo_phone);
							TextView tuihuo_address = (TextView) contentView2
									.findViewById(R.id.tuihuo_address);

							tuihuo_ren.setText(list.get(position)
									.getMerchantconsignee());
							tuihuo_address.setText(list.get(position)
									.getMerchantpostaddress());
							tuihuo_phone.setText(list.get(position)
									.getMerchantmobile());
							mPopWindow = new PopupWindow(contentView2,
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT, true);
							mPopWindow.setContentView(contentView2);
							mPopWindow
									.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
							mPopWindow
									.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
							((BaseActivity) context).backgroundAlpha(0.5f);
							mPopWindow.showAtLocation(contentView2,
									Gravity.BOTTOM, 0, 0);
							mPopWindow.setFocusable(true);
							ColorDrawable dw = new ColorDrawable(0xff000000);
							mPopWindow.setBackgroundDrawable(dw);
							mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									((BaseActivity) context).backgroundAlpha(1f);
								}
							});
							contentView2.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {

									((BaseActivity) context).backgroundAlpha(1f);
									mPopWindow.dismiss();

									return true;
								}
							});

						}
					});
					// The ship-back button confirms, then posts to userReturnProductToMerchant.
					vhodler.tv_fukuan.setText("发货");
					vhodler.tv_fukuan.setVisibility(View.VISIBLE);
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					vhodler.tv_fukuan
							.setBackgroundResource(R.drawable.redbox2_dd);
					vhodler.tv_fukuan.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Builder customDia = new AlertDialog.Builder(context);
							View viewDia = LayoutInflater.from(context)
									.inflate(R.layout.pop_order, null);// 得到加载view
							TextView text_name = (TextView) viewDia
									.findViewById(R.id.text_name);
							Button order_ok = (Button) viewDia
									.findViewById(R.id.order_ok);
							Button order_cancel = (Button) viewDia
									.findViewById(R.id.order_cancel);
							customDia.setView(viewDia);
							final AlertDialog dialog = customDia.show();

							text_name.setText("是否确认退货给商家");

							// Unlike the other confirmations, this ok handler does not close the
							// dialog: it stays up until a code 1 response finishes the Activity,
							// or the user cancels it.
							order_ok.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									String url = "http://203.0.113.1:8092/index.php/App/Test/userReturnProductToMerchant?channelCode=0001&userId="
											+ SPUtils.getString(context, "userid")
											+ "&orderId="
											+ list.get(position).getId()
											+ "&sign=";
									String sign = MD5(MySubString.str(url));

									String path = url + sign;
									Logger.d(path);
									HttpUtils http = new HttpUtils();
									http.send(
											HttpRequest.HttpMethod.POST,
											path,
											new RequestCallBack<String>() {
												@Override
												public void onSuccess(
														ResponseInfo<String> response) {
													Logger.d(response.result);
													JSONObject jo;
													try {
														jo = new JSONObject(
																response.result);
														String msg = jo.getString("msg");
														if (jo.getInt("code") == 1) {
															context.startActivity(new Intent(
																	context,
																	OrderActivity.class));
															((Activity) context)
																	.finish();
														} else {

															Toast.makeText(context,
																	msg, Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {
												}
											});
								}
							});
							order_cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();

								}
							});
						}
					});

				} else if (list.get(position).getApplystatus() == 4) {
					// applystatus 4 shows the same waiting state as 1, counting down the remaining
					// apply time.
					vhodler.ll_cause.setVisibility(View.GONE);
					vhodler.tv_state.setText("等待商家处理");
					vhodler.tv_fukuan.setVisibility(View.GONE);
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					time = Integer.parseInt(list.get(position)
							.getOverplusapplytime());
					// Fixed debug log marking this branch.
					Logger.d(" dfrfrcgtgtghghtb");
					vhodler.txt_shenyushijian.setText(time / 60 + "小时" + time
							% 60 + "分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
				}
				// Both countdown views are shown for every applystatus, including values no branch
				// above handles.
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				break;
			// Closed orders: assistantstatus picks the final label, from 1 (trade ended) to 6
			// (automatic refund). Any other value leaves whatever label the recycled view already
			// had.
			case 4:

				vhodler.ll_cause.setVisibility(View.GONE);
				if (list.get(position).getAssistantstatus() == 1) {
					vhodler.tv_state.setText("交易结束");

				} else if (list.get(position).getAssistantstatus() == 2) {
					vhodler.tv_state.setText("退货成功");

				} else if (list.get(position).getAssistantstatus() == 3) {
					vhodler.tv_state.setText("用户取消交易");
				} else if (list.get(position).getAssistantstatus() == 4) {
					vhodler.tv_state.setText("系统取消交易");
				} else if (list.get(position).getAssistantstatus() == 5) {

					vhodler.tv_state.setText("退款成功");
				} else if (list.get(position).getAssistantstatus() == 6) {
					vhodler.tv_state.setText("系统自动退款");
				}
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				// Every closed mail order gets an exchange-again button with the red style.
				vhodler.tv_fukuan.setText("再次兑换");
				vhodler.tv_fukuan.setBackgroundResource(R.drawable.redbox2_dd);
				vhodler.tv_fukuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The launch intent carries no extras; instead, the product id is written
						// to SPUtils under key "0" right after startActivity, within the same
						// click handler.
						Intent i = new Intent(context, DetailsActivity.class);

						context.startActivity(i);
						SPUtils.put(context, "0", list.get(position)
								.getProductid()
								+ "");
					}
				});
				break;

			default:
				break;
			}
		} else { // 当面兑
			// In-person orders: cases 0, 1, 3 and 4. There is no case 2, so other statuses leave
			// the row as it was.
			switch (orderStatus) {
			// Awaiting payment: both countdown views are shown and cancellation is wired, but no
			// countdown text is written in this case.
			case 0:
				vhodler.tv_state.setText("待付款");
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				vhodler.btn_quxiaodingdan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								View contentView = LayoutInflater.from(context)
										.inflate(R.layout.pop_cause, null);
								TextView cause1 = (TextView) contentView
										.findViewById(R.id.cause1);
								TextView cause2 = (TextView) contentView
										.findViewById(R.id.cause2);
								TextView cause3 = (TextView) contentView
										.findViewById(R.id.cause3);
								// The layout's cause texts are replaced with in-person reasons
								// before the listeners read them, so the request carries these
								// texts.
								cause1.setText("商家不予兑换");
								cause2.setText("找不到兑换地点");
								cause3.setText("没时间去消费");
								cause1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause1.getText().toString();
										// Same userCancelOrder request, signing and response
										// handling as in the mail branch.
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										if (queue == null) queue = Volley.newRequestQueue(context);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause2.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause3.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause3.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								// Shows the in-person cancellation popup with the same sizing,
								// dimming and close behaviour as the others.
								mPopWindow = new PopupWindow(contentView,
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, true);
								mPopWindow.setContentView(contentView);
								mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
								mPopWindow
										.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								((BaseActivity) context).backgroundAlpha(0.5f);
								mPopWindow.showAtLocation(contentView,
										Gravity.BOTTOM, 0, 0);
								mPopWindow.setFocusable(true);
								ColorDrawable dw = new ColorDrawable(0xff000000);
								mPopWindow.setBackgroundDrawable(dw);
								mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										((BaseActivity) context).backgroundAlpha(1f);
									}
								});
								contentView
										.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												((BaseActivity) context).backgroundAlpha(1f);
												mPopWindow.dismiss();
												return true;
											}
										});
							}
						});

				break;
			// Awaiting exchange: cancelling posts to userCancelExchangeOrder, and tv_fukuan opens
			// the exchange details.
			case 1:
				vhodler.tv_state.setText("待兑换");
				vhodler.tv_fukuan.setText("兑换");
				vhodler.btn_quxiaodingdan.setText("取消兑换");
				vhodler.btn_quxiaodingdan
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								View contentView = LayoutInflater.from(context)
										.inflate(R.layout.pop_cause, null);
								TextView cause1 = (TextView) contentView
										.findViewById(R.id.cause1);
								TextView cause2 = (TextView) contentView
										.findViewById(R.id.cause2);
								TextView cause3 = (TextView) contentView
										.findViewById(R.id.cause3);
								// The same three in-person reasons as for payment cancellation,
								// set before any cause can be tapped.
								cause1.setText("商家不予兑换");
								cause2.setText("找不到兑换地点");
								cause3.setText("没时间去消费");
								cause1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause1.getText().toString();
										// The userCancelExchangeOrder endpoint takes the same
										// parameters and signature as userCancelOrder.
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelExchangeOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										if (queue == null) queue = Volley.newRequestQueue(context);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause2.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelExchangeOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								cause3.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										cause = cause3.getText().toString();
										String url = "http://203.0.113.1:8092/index.php/App/Test/userCancelExchangeOrder?channelCode=0001&userId="
												+ SPUtils
														.getString(context,
																"userid")
												+ "&orderId="
												+ list.get(position).getId()
												+ "&cause="
												+ cause
												+ "&sign=";
										String sign = MD5(MySubString.str(url));

										String path = url + sign;
										Logger.d(path);
										HttpUtils http = new HttpUtils();
										http.send(
												HttpRequest.HttpMethod.POST,
												path,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> response) {
														Logger.d(response.result);
														JSONObject jo;
														try {
															jo = new JSONObject(
																	response.result);
															String msg = jo.getString("msg");
															if (jo.getInt("code") == 1) {
																context.startActivity(new Intent(
																		context,
																		OrderActivity.class));
																((Activity) context)
																		.finish();
															} else {

																Toast.makeText(
																		context,
																		msg, Toast.LENGTH_SHORT)
																		.show();
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
													}
												});
										((BaseActivity) context).backgroundAlpha(1f);
										mPopWindow.dismiss();
									}
								});
								mPopWindow = new PopupWindow(contentView,
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT, true);
								mPopWindow.setContentView(contentView);
								mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
								mPopWindow
										.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								((BaseActivity) context).backgroundAlpha(0.5f);
								mPopWindow.showAtLocation(contentView,
										Gravity.BOTTOM, 0, 0);
								mPopWindow.setFocusable(true);
								ColorDrawable dw = new ColorDrawable(0xff000000);
								mPopWindow.setBackgroundDrawable(dw);
								mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										((BaseActivity) context).backgroundAlpha(1f);
									}
								});
								contentView
										.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												((BaseActivity) context).backgroundAlpha(1f);
												mPopWindow.dismiss();
												return true;
											}
										});
							}
						});
				vhodler.tv_fukuan.setOnClickListener(new OnClickListener() { // 跳转兑换详情

					@Override
					public void onClick(View v) {
						// Passes pid and productId as strings, the order number under key
						// "orderon", and the adapter's exchangeType as an int.
						Intent i = new Intent(context,
								DuihuanDetailActivity.class);
						i.putExtra("pid", list.get(position).getId() + "");
						i.putExtra("productId", list.get(position)
								.getProductid()
								+ "");
						i.putExtra("orderon", list.get(position).getOrderno());
						i.putExtra("exchangeType", exchangeType);
						context.startActivity(i);
					}
				});
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);

				break;
			// Revoked exchange: only the status label is set, and every action and countdown view
			// is hidden.
			case 3:
				vhodler.tv_state.setText("撤销兑换");
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.tv_fukuan.setVisibility(View.GONE);
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				break;
			// In-person labels differ from the mail ones: 1 reads as a successful exchange, and
			// both 2 and 5 show a successful refund.
			case 4:
				vhodler.ll_cause.setVisibility(View.GONE);
				if (list.get(position).getAssistantstatus() == 1) {
					vhodler.tv_state.setText("兑换成功");

				} else if (list.get(position).getAssistantstatus() == 2) {
					vhodler.tv_state.setText("退款成功");

				} else if (list.get(position).getAssistantstatus() == 3) {
					vhodler.tv_state.setText("用户取消交易");

				} else if (list.get(position).getAssistantstatus() == 4) {
					vhodler.tv_state.setText("系统取消交易");

				} else if (list.get(position).getAssistantstatus() == 5) {

					vhodler.tv_state.setText("退款成功");
				} else if (list.get(position).getAssistantstatus() == 6) {
					vhodler.tv_state.setText("系统自动退款");
				}
				// The exchange-again button below works the same way as for closed mail orders,
				// writing the product id to SPUtils key "0".
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.tv_fukuan.setText("再次兑换");
				vhodler.tv_fukuan.setBackgroundResource(R.drawable.redbox2_dd);
				vhodler.tv_fukuan.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, DetailsActivity.class);

						context.startActivity(i);
						SPUtils.put(context, "0", list.get(position)
								.getProductid()
								+ "");
					}
				});
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		// Runs after both branches. None of them writes 付款 into tv_fukuan, so the pay handler is
		// attached only while the view still holds that text from its inflated layout, and it then
		// replaces any listener a branch set.
		if (vhodler.tv_fukuan.getText().toString().equals("付款")) {
			vhodler.tv_fukuan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pay price must be an integer string. With gold at 250 and a pay price of
					// "300", the check below shows the not-enough-coins toast; with gold at 300 or
					// more, PayActivity opens.
					int money = Integer.parseInt(list.get(position)
							.getPayprice());
					Logger.d("gold" + gold + "money" + money);
					if (gold < money) {
						Toast.makeText(context, "介币不够", Toast.LENGTH_LONG).show();
					} else {

						Intent intent = new Intent(context, PayActivity.class);
						// Postage is passed as the original string, money as the parsed int,
						// exchangeType as a string, plus the order number, the product name as
						// shop_name and a constant shop_describe.
						intent.putExtra("postage", list.get(position)
								.getPostage());
						intent.putExtra("money",
								Integer.parseInt(list.get(position)
										.getPayprice()));
						Logger.d(list.get(position).getPostage() + "w"
								+ list.get(position).getPayprice() + "rr"
								+ list.get(position).getOrderno() + "ee"
								+ list.get(position).getExchangetype()
								+ list.get(position).getProductname());
						intent.putExtra("exchangeType",
								list.get(position).getExchangetype() + "");
						intent.putExtra("OrderNo", list.get(position).getOrderno());
						intent.putExtra("shop_name", list.get(position)
								.getProductname());
						intent.putExtra("shop_describe", "shangp");
						context.startActivity(intent);
						Logger.d("oooooo");
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Opens PayActivity with no extras, unlike the pay handler in getView, which passes the
	 * order's amounts and identifiers.
	 */
	public void startActivity() {
		Intent i2 = new Intent(context, PayActivity.class);
		context.startActivity(i2);
	}

	/**
	 * Keeps a row's child views so that getView runs findViewById only once per inflated row. It
	 * is static, so it holds no reference to the adapter.
	 */
	public static class ViewHodler {
		public TextView btn_quxiaodingdan;
		public TextView tv_remaining;
		TextView tv_fukuan;
		TextView tv_state;
		TextView txt_jiage;
		LinearLayout bj;
		ImageView img_type;
		ImageView img_name;
		LinearLayout ll_cause;
		TextView txt_dingdanhao, txt_cacuse;
		TextView txt_shopname;
		ImageView iv_cacuse;
		TextView txt_shangpin_name;
		TextView txt_xiadanshijian;
		TextView txt_shenyushijian;
		TextView txt_jiagezongji;
		TextView txt_chanpin_shuliang;
		ImageView img_selected;
		LinearLayout order_deail;
	}

	/**
	 * Shared by every row and popup; each cause tap overwrites it just before building its URL, so
	 * no request reads a value left by another tap.
	 */
	private String cause;
	/**
	 * Refers to the popup created most recently. Every show replaces it, and the cause and touch
	 * handlers dismiss whatever it currently holds.
	 */
	private PopupWindow mPopWindow;
	/**
	 * Created by the first path that needs it and then kept for the adapter's life.
	 */
	private RequestQueue queue;
	/**
	 * Base path of the app API; the request URLs in this class write out the same prefix in full.
	 */
	private final String HOST = "http://203.0.113.1:8092/index.php/App/Test/";

	// 获取介币
	Runnable coinFetchTask = new Runnable() {

		// Runs on the thread started in getView: it builds the signed balance URL from the userId
		// field, fetches the body with InternetUtil.inter, and hands it to coinHandler as a
		// message with what set to 2.
		@Override
		public void run() {
			String pat = "http://203.0.113.1:8092/index.php/App/Test/queryMyCoreCash?channelCode=0001&userId="
					+ userId + "&sign=";
			// Same signing rule as the action requests: the MD5 of MySubString.str of the URL
			// ending in "&sign=", appended to that URL.
			String ss = pat + MD5(MySubString.str(pat));
			String str = InternetUtil.inter(ss);
			// obtainMessage ties the message to coinHandler; sendMessage moves the body to the
			// handler's thread, so gold is written there and not on this worker thread.
			Message msg = coinHandler.obtainMessage();
			System.out.println("这是输出的金币路线:" + ss);
			msg.obj = str;
			msg.what = 2;
			coinHandler.sendMessage(msg);

		}

	};

	/**
	 * Created with no Looper argument while the adapter's fields are initialized, so it uses the
	 * Looper of the thread that constructs the adapter, and handleMessage runs on that thread.
	 */
	Handler coinHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			switch (msg.what) {

			case 2:

				// msg.obj is the raw response body, parsed into the balance model.
				Model_makeoder_jine mm = gson.fromJson(msg.obj.toString(),
						Model_makeoder_jine.class);
				// When parsing yields null, gold keeps its previous value.
				if (mm == null) break;
				System.out.println("产看支付的金额:" + mm.getCash().getJkcoin()
						+ mm.getCash().getGold());
				// Only jkcoin is stored as gold, and the pay check compares the order's pay price
				// against it; the value must parse as an int.
				gold = Integer.parseInt(mm.getCash().getJkcoin());

				break;
			default:
				break;
			}
		}
	};

}

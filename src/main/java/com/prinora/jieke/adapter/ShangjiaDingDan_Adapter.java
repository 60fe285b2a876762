/*
 * Builds the merchant order list rows, binding each order in the list to the sj_daifukuan layout.
 * What a row shows and which buttons it offers depend on the adapter-wide exchangeType and
 * orderStatus, and on per-order fields such as applypaystatus, applystatus, applykfstatus and
 * assistantstatus. Action buttons open dialogs or bottom popups, then send a signed POST through
 * xUtils HttpUtils; on code 1 they reopen ShangpuOrderActivity and finish the current screen.
 * Other buttons start shipping, return or detail screens. The context is cast to Activity, and on
 * popup paths to BaseActivity, so it must be one. A branch that leaves a view property unset keeps
 * the value from the recycled row's previous binding.
 */
package com.prinora.jieke.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.FahuoActivity1;
import com.prinora.jieke.activity.PayActivity;
import com.prinora.jieke.activity.ShangjiaDuihuanDetailActivity;
import com.prinora.jieke.activity.ShangpuDetailActivity;
import com.prinora.jieke.activity.ShangpuOrderActivity;
import com.prinora.jieke.activity.TuihuoActivity;
import com.prinora.jieke.bean.Model_DingdanChaXun;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row-binding adapter for one order tab; one instance serves a single exchangeType and orderStatus
 * pair.
 */
public class ShangjiaDingDan_Adapter extends BaseAdapter{
	/**
	 * Minutes value parsed for the row being bound; it is overwritten on each bind and read only
	 * right after parsing.
	 */
	int time;
	/**
	 * Most recently created popup; the reason and cause click handlers dismiss whatever this field
	 * holds when they run.
	 */
	private PopupWindow mPopWindow;
	/**
	 * Text of the rejection reason the merchant tapped, stored just before it is put into the
	 * request URL.
	 */
	private String cause;
	private RequestQueue queue;
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * 0 selects the postal branch in getView; any other value selects the exchange branch.
	 */
	int exchangeType = 0;
	/**
	 * Same status for every row, so all rows of one adapter take the same switch case.
	 */
	int orderStatus = 0;
	ArrayList<Model_DingdanChaXun.Orders> list;
	Context context;
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call.
	 */
	ViewHodler vhodler = null;
	String merchantId = "";
	/**
	 * The list is kept by reference, so changes to it reach the rows only after the adapter is
	 * told to refresh.
	 */
	public ShangjiaDingDan_Adapter(Context context,ArrayList<Model_DingdanChaXun.Orders> list,int exchangeType,int orderStatus,String merchantId){
			this.list = list;
			this.context = context;	
			this.exchangeType = exchangeType;
			this.orderStatus = orderStatus;
			this.merchantId = merchantId;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so no row is requested.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns a boxed 0 instead of an order.
		return list==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift when orders are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// New rows inflate the layout and look up every view once; the holder is kept as the tag
		// so recycled rows skip the lookups.
		if (convertView == null) {
			vhodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sj_daifukuan, null);
			vhodler.txt_shopname = (TextView) convertView
					.findViewById(R.id.txt_shopname);
			vhodler.txt_dingdanhao = (TextView) convertView
					.findViewById(R.id.txt_dingdanhao);
			vhodler.txt_jiage = (TextView) convertView
					.findViewById(R.id.txt_jiage);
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
			vhodler.tv_quxiaodingdan = (TextView) convertView
					.findViewById(R.id.tv_quxiaodingdan);
			vhodler.tv_fukuan = (TextView) convertView
					.findViewById(R.id.tv_fukuan);
			vhodler.txt_chanpin_shuliang = (TextView) convertView
					.findViewById(R.id.txt_chanpin_shuliang);
			vhodler.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			vhodler.img_type = (ImageView) convertView
					.findViewById(R.id.img_type);
			vhodler.img_name = (ImageView) convertView
					.findViewById(R.id.img_name);
			vhodler.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			vhodler.img_selected = (ImageView) convertView
					.findViewById(R.id.img_selected);
			// Same view as tv_fukuan, so hiding, relabelling or re-listening through either field
			// affects one button.
			vhodler.btn_fukuan = (TextView) convertView
					.findViewById(R.id.tv_fukuan);
			// Same view as tv_quxiaodingdan; the two fields are interchangeable.
			vhodler.btn_quxiaodingdan = (TextView) convertView
					.findViewById(R.id.tv_quxiaodingdan);
			vhodler.tv_remaining = (TextView) convertView
					.findViewById(R.id.tv_remaining);
			vhodler.sjorder_deail = (LinearLayout) convertView
					.findViewById(R.id.sjorder_deail);
			convertView.setTag(vhodler);
		} else {
			vhodler = (ViewHodler) convertView.getTag();
		}
		// 保留本行的 holder，避免点击时读到其它行的状态
		final ViewHodler holder = vhodler;
		// The state label is read from the row's holder when the click happens, so it carries
		// whatever text the switch below set.
		vhodler.sjorder_deail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,ShangpuDetailActivity.class);
				i.putExtra("pid", ""+list.get(position).getId());
				i.putExtra("exchangeType", exchangeType);
				i.putExtra("productId", ""+list.get(position).getProductid());
				i.putExtra("state", holder.tv_state.getText().toString());
				Logger.d("状态"+holder.tv_state.getText().toString());
				context.startActivity(i);
			}
		});
		// Both images are hidden on every row regardless of status.
		vhodler.imageView2.setVisibility(View.GONE);
		vhodler.img_selected.setVisibility(View.GONE);
		vhodler.txt_shopname.setText(list.get(position).getUsername());
		vhodler.txt_dingdanhao.setText(""+list.get(position).getOrderno());
		vhodler.txt_shangpin_name.setText(list.get(position).getProductname());
		vhodler.txt_jiage.setText(list.get(position).getExchangeprice());
		vhodler.txt_xiadanshijian.setText(list.get(position).getOrdertime());
		vhodler.txt_chanpin_shuliang.setText("x"+list.get(position).getExchangenum());
		if(exchangeType==0){
			vhodler.img_type.setImageResource(R.drawable.post_dd);
		}else{
			vhodler.img_type.setImageResource(R.drawable.spot_dd);
		}
		// Any exception from the image load is swallowed so the text fields still bind.
		try {
			Glide.with(context).load(list.get(position).getProductsmallimage())
			.into(vhodler.img_name);
		} catch (Exception e) {
		}
		
		// Postage must parse as an int or binding throws. For example, payprice "100" and postage
		// "5" show "100介币+5元", while postage "0" shows "100介币".
		if( Integer.parseInt(list.get(position).getPostage())> 0){
			vhodler.txt_jiagezongji.setText(list.get(position).getPayprice() + "介币+"+list.get(position).getPostage()+"元");
		}else{
			vhodler.txt_jiagezongji.setText(list.get(position).getPayprice() + "介币");
		}
		
		// Postal orders: the status case decides labels, timers and which action button is live.
		if(exchangeType == 0){
			//邮寄
			switch (orderStatus) {
			// Awaiting payment: the timer slot is reused to show the postage and both buttons are
			// hidden.
			case 0:
				//待付款 0
				vhodler.ll_cause.setVisibility(View.GONE);
				vhodler.tv_state.setText("待付款");
				vhodler.tv_remaining.setText("邮资");
				vhodler.txt_shenyushijian.setText(""+list.get(position).getPostage());
				vhodler.tv_quxiaodingdan.setVisibility(View.GONE);
				vhodler.tv_fukuan.setVisibility(View.GONE);
				break;
			// Paid: applypaystatus 1 means a refund was requested and the button agrees to it, and
			// 0 means not shipped yet, with a ship button. Any other value keeps the previous
			// label and listener.
			case 1:
				//已付款 1
				vhodler.ll_cause.setVisibility(View.GONE);
				if(list.get(position).getApplypaystatus()==1){
					vhodler.tv_state.setText("已申请退款");
					vhodler.btn_fukuan.setText("同意");
					vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The confirm dialog uses the pop_order layout; OK sends the request
							// and Cancel only closes the dialog.
							final AlertDialog.Builder customDia = new AlertDialog.Builder(context);						
							View viewDia = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
							TextView text_name = (TextView) viewDia.findViewById(R.id.text_name);
							Button order_ok = (Button) viewDia.findViewById(R.id.order_ok);
							Button order_cancel = (Button) viewDia.findViewById(R.id.order_cancel);
							customDia.setView(viewDia);
							final AlertDialog dialog = customDia.show();
							text_name.setText("是否同意用户退款");
							order_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The sign parameter is left empty here and filled with a
									// digest of this same unsigned URL, so every query value must
									// already be in place.
									String url = "http://203.0.113.10:8092/index.php" +
											"/App/Test/disposeUserApplyRefund?channelCode=0001&merchantId="+merchantId+
											"&orderId="+list.get(position).getId()+
											"&sign=";
									// MD5 of MySubString.str applied to the unsigned URL is
									// appended as the sign value.
									String sign = Md5Utils.MD5(MySubString.str(url));
									String path = url+sign;
									HttpUtils http = new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> response) {
											Logger.d("为什么"+response.result);
											try {
												JSONObject jo = new JSONObject(response.result);
												String msg = jo.getString("msg");
												// code 1 closes the dialog, reopens the order list
												// and finishes this activity, so the list reloads
												// instead of being patched in place.
												if(jo.getInt("code")==1){
													dialog.dismiss();
													context.startActivity(new Intent(context, ShangpuOrderActivity.class));
													((Activity)context).finish();
												}else{
													// Any other code shows the server's msg; a malformed
													// body is only printed, and the dialog stays open.
													Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										@Override
										public void onFailure(HttpException error, String msg) {
											// Network or HTTP failure only shows a toast; nothing
											// is retried.
											Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
											
										}
									});
								}
							});
							order_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});
						
							
						}
					});
				}else if(list.get(position).getApplypaystatus()==0){
					// Not shipped: the ship button passes the order id and merchantId to
					// FahuoActivity1 and closes this screen.
					vhodler.tv_state.setText("未发货");
					vhodler.btn_fukuan.setText("发货");
					vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String sid = list.get(position).getId();
							Intent intent = new Intent(context,FahuoActivity1.class);
							intent.putExtra("orderid", ""+sid);
							intent.putExtra("merchantId", merchantId);
							Logger.d("merchantId"+merchantId);
							context.startActivity(intent);
							((Activity)context).finish();		
						}
					});
				}
				// Applies to both paid sub-cases, and the cancel button is hidden for both.
				vhodler.btn_fukuan.setBackgroundResource(R.drawable.redbox2_dd);
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.tv_remaining.setText("邮资");
				vhodler.txt_shenyushijian.setText(""+list.get(position).getPostage());
				break;
			// Shipped: read-only, postage shown, both buttons hidden.
			case 2:
				//已发货 2
				vhodler.ll_cause.setVisibility(View.GONE);
				vhodler.tv_state.setText("已发货");
				vhodler.tv_remaining.setText("邮资");
				vhodler.txt_shenyushijian.setText(""+list.get(position).getPostage());
				vhodler.tv_quxiaodingdan.setVisibility(View.GONE);
				vhodler.tv_fukuan.setVisibility(View.GONE);
				break;
			// Return or exchange: applystatus 1, 4, 2 and 3 each set their own timer, labels and
			// button; other values change nothing in this block.
			case 3:
				//退换货 3
				if(list.get(position).getApplystatus()==1){
					//用户已申请 1  
					vhodler.tv_remaining.setVisibility(View.VISIBLE);
					vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
					// 剩余时间以分钟计
					time = Integer.parseInt(list.get(position).getOverplusapplytime());
					vhodler.txt_shenyushijian.setText(""+time/60+"小时" +time%60+"分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
					vhodler.tv_state.setText("用户已申请");		
					vhodler.txt_cacuse.setText("退货原因");
					vhodler.ll_cause.setVisibility(View.VISIBLE);
					// Tapping the cause area shows the user's return reason in a bottom popup
					// built from pop_yuanyin.
					vhodler.ll_cause.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							 View contentView = LayoutInflater.from(context).inflate(R.layout.pop_yuanyin, null);
					    	 TextView cause = (TextView) contentView.findViewById(R.id.cause);
					    	 TextView tuihuo_cacuse = (TextView) contentView.findViewById(R.id.tuihuo_cacuse);
					    	 tuihuo_cacuse.setText("退货原因");
					    	 cause.setText(list.get(position).getReturncause());
					    	 // A focusable popup; closing it restores the dimmed background to
					    	 // full alpha.
					    	 mPopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					    	 mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									((BaseActivity)context).backgroundAlpha(1f);
								}
							});
					    	 mPopWindow.setContentView(contentView);
					    	 mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					    	 mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					    	 ((BaseActivity)context).backgroundAlpha(.5f); 
							 // The background is dimmed to half alpha just before the popup
							 // appears at the bottom of the screen.
							 mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
							 mPopWindow.setFocusable(true);
							 // The background drawable is set after showing, together with
							 // focusable, and applies to this popup from then on.
							 ColorDrawable dw = new ColorDrawable(Color.BLACK);
							 mPopWindow.setBackgroundDrawable(dw);
							 // Any touch on the popup content closes it and restores the
							 // background.
							 contentView.setOnTouchListener(new View.OnTouchListener() {							
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									mPopWindow.dismiss();
									((BaseActivity)context).backgroundAlpha(1f);
									return true;
								}
							});

						}
					});		
					// The reject button opens a popup with three preset reasons; tapping one sends
					// the rejection at once.
					vhodler.btn_quxiaodingdan.setVisibility(View.VISIBLE);
					vhodler.btn_quxiaodingdan.setText("不同意");
					vhodler.btn_quxiaodingdan.setTextColor(Color.parseColor("#ffffff"));
					vhodler.btn_quxiaodingdan.setVisibility(View.VISIBLE);
					vhodler.btn_quxiaodingdan.setTextSize(16);
					vhodler.btn_quxiaodingdan.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							View contentView = LayoutInflater.from(context).inflate(R.layout.pop_cause, null);
							TextView tuihuo_cacuse = (TextView) contentView.findViewById(R.id.tuihuo_cacuse);
							final TextView cause1 = (TextView) contentView.findViewById(R.id.cause1);
							final TextView cause2 = (TextView) contentView.findViewById(R.id.cause2);
							final TextView cause3 = (TextView) contentView.findViewById(R.id.cause3);
							tuihuo_cacuse.setText("不同意退换原因");
							cause1.setText("折扣商品不退换货");
							cause2.setText("不支持全额退款");
							cause3.setText("其它原因");
							cause1.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View v) {
									// The chosen reason goes into describe, and disposeType 1
									// marks this as the rejecting action of
									// disposeUserApplyReturnPostoffice.
									cause = cause1.getText().toString();
									String url = "http://203.0.113.10:8092/index.php" +
											"/App/Test/disposeUserApplyReturnPostoffice?channelCode=0001&merchantId="+merchantId+
											"&orderId="+list.get(position).getId()+
											"&disposeType="+1+
											"&describe="+cause+
											"&sign=";
									String sign = Md5Utils.MD5(MySubString.str(url));
									String path = url+sign;
									Logger.d(path);
									HttpUtils http = new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> response) {
											Logger.d(response.result);
											try {
												JSONObject jo = new JSONObject(response.result);
												String msg = jo.getString("msg");
												if(jo.getInt("code")==1){
													context.startActivity(new Intent(context, ShangpuOrderActivity.class));
													((Activity)context).finish();
												}else{
													Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}				
										@Override
										public void onFailure(HttpException error, String msg) {
											
											Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
										}
									});
									((BaseActivity) context).backgroundAlpha(1f);
									// The field here holds the reason popup assigned below,
									// because the handler only runs after that assignment.
									mPopWindow.dismiss();
								}
							});
						
							// Same request as the first reason, differing only in the describe
							// text.
							cause2.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View v) {
									cause = cause2.getText().toString();
									String url = "http://203.0.113.10:8092/index.php" +
											"/App/Test/disposeUserApplyReturnPostoffice?channelCode=0001&merchantId="+merchantId+
											"&orderId="+list.get(position).getId()+
											"&disposeType="+1+
											"&describe="+cause+
											"&sign=";
									String sign = Md5Utils.MD5(MySubString.str(url));
									String path = url+sign;
									Logger.d(path);
									HttpUtils http = new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> response) {
											Logger.d(response.result);
											try {
												JSONObject jo = new JSONObject(response.result);
												String msg = jo.getString("msg");
												if(jo.getInt("code")==1){
													context.startActivity(new Intent(context, ShangpuOrderActivity.class));
													((Activity)context).finish();
												}else{
													Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}				
										@Override
										public void onFailure(HttpException error, String msg) {
											
											Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
										}
									});
									((BaseActivity) context).backgroundAlpha(1f);
									mPopWindow.dismiss();
								}
							});
						
							// Same request as the other reasons, with the third reason's text.
							cause3.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View v) {
									cause = cause3.getText().toString();
									String url = "http://203.0.113.10:8092/index.php" +
											"/App/Test/disposeUserApplyReturnPostoffice?channelCode=0001&merchantId="+merchantId+
											"&orderId="+list.get(position).getId()+
											"&disposeType="+1+
											"&describe="+cause+
											"&sign=";
									String sign = Md5Utils.MD5(MySubString.str(url));
									String path = url+sign;
									Logger.d(path);
									HttpUtils http = new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> response) {
											Logger.d(response.result);
											try {
												JSONObject jo = new JSONObject(response.result);
												String msg = jo.getString("msg");
												if(jo.getInt("code")==1){
													context.startActivity(new Intent(context, ShangpuOrderActivity.class));
													((Activity)context).finish();
												}else{
													Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}				
										@Override
										public void onFailure(HttpException error, String msg) {
											
											Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
										}
									});
									((BaseActivity) context).backgroundAlpha(1f);
									mPopWindow.dismiss();
								}
							});						
							 // Created after the reason listeners are attached; they read
							 // mPopWindow at click time, so they dismiss this instance.
							 mPopWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
							 mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									((BaseActivity)context).backgroundAlpha(1f);
								}
							});
							 mPopWindow.setContentView(contentView);
					    	 mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					    	 mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					         ((BaseActivity)context).backgroundAlpha(.5f); 
							 mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
							 mPopWindow.setFocusable(true);
							 ColorDrawable dw = new ColorDrawable(Color.BLACK);
							 mPopWindow.setBackgroundDrawable(dw);
							 contentView.setOnTouchListener(new View.OnTouchListener() {							
								
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										((BaseActivity) context).backgroundAlpha(1f);
										 mPopWindow.dismiss();
										 return true;
									}
								});
							
							
						}
					});
					// Agree opens TuihuoActivity with price and postage parsed to ints, the order
					// id and merchantId; non-numeric amounts throw on tap.
					vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,TuihuoActivity.class);
							i.putExtra("price", Integer.parseInt(list.get(position).getPayprice()));
							i.putExtra("postage", Integer.parseInt(list.get(position).getPostage()));
							i.putExtra("id", list.get(position).getId());
							i.putExtra("merchantId", merchantId);
							Logger.d(list.get(position).getPayprice()+"介币"+list.get(position).getPostage());
							context.startActivity(i);
							((Activity)context).finish();
						}
					});
					// Both buttons get the same red box, the white text and the 16 size used for
					// the action pair.
					vhodler.btn_quxiaodingdan.setBackgroundResource(R.drawable.redbox1_dd);
					vhodler.btn_fukuan.setBackgroundResource(R.drawable.redbox1_dd);
					vhodler.btn_fukuan.setText("同意");
					vhodler.btn_fukuan.setTextColor(Color.parseColor("#ffffff"));
					vhodler.btn_fukuan.setVisibility(View.VISIBLE);
					vhodler.btn_fukuan.setTextSize(16);
				}else if(list.get(position).getApplystatus()==4){
					// applystatus 4: the merchant waits for the user's parcel; the timer shows the
					// remaining receive time and the button confirms receipt.
					vhodler.tv_remaining.setVisibility(View.VISIBLE);
					vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
					vhodler.ll_cause.setVisibility(View.GONE);
					vhodler.tv_state.setText("等待用户发货");
					// Uses the receive deadline field, not the apply deadline used by the other
					// cases.
					time = Integer.parseInt(list.get(position).getOverplusmerchantreceivetime());
					vhodler.txt_shenyushijian.setText(""+time/60+"小时" +time%60+"分钟");
					vhodler.tv_remaining.setText("剩余收货时间");
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					vhodler.btn_fukuan.setText("收货");
					vhodler.btn_fukuan.setTextColor(Color.parseColor("#ffffff"));
					vhodler.btn_fukuan.setVisibility(View.VISIBLE);
					vhodler.btn_fukuan.setTextSize(16);
					vhodler.btn_fukuan.setBackgroundResource(R.drawable.redbox1_dd);
					vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The receipt confirmation dialog follows the same pattern as the
							// refund dialog but calls merchantConfirmReceiveProduct.
							final AlertDialog.Builder customDia = new AlertDialog.Builder(context);						
							View viewDia = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
							TextView text_name = (TextView) viewDia.findViewById(R.id.text_name);
							Button order_ok = (Button) viewDia.findViewById(R.id.order_ok);
							Button order_cancel = (Button) viewDia.findViewById(R.id.order_cancel);
							customDia.setView(viewDia);
							final AlertDialog dialog = customDia.show();
							text_name.setText("是否确认已收到货");
							order_ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String url = "http://203.0.113.10:8092/index.php" +
											"/App/Test/merchantConfirmReceiveProduct?channelCode=0001&merchantId="+merchantId+
											"&orderId="+list.get(position).getId()+
											"&sign=";
									String sign = Md5Utils.MD5(MySubString.str(url));
									String path = url+sign;
									Logger.d(path);
									HttpUtils http = new HttpUtils();
									http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> response) {
											Logger.d(response.result);
											try {
												JSONObject jo = new JSONObject(response.result);
												String msg = jo.getString("msg");
												// On success the list screen is restarted and the
												// dialog is not dismissed explicitly.
												if(jo.getInt("code")==1){
													context.startActivity(new Intent(context, ShangpuOrderActivity.class));
													((Activity)context).finish();
												}else{
													Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}				
										@Override
										public void onFailure(HttpException error, String msg) {
											
											Toast.makeText(context, "访问失败", Toast.LENGTH_SHORT).show();
										}
									});
								}
							});
						
							order_cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});
							
							
						}
					});
				}else if(list.get(position).getApplystatus()==2){
					// applystatus 2: waiting on the user; clearing the listener makes the button
					// inert and the white style marks it as a label.
					vhodler.tv_remaining.setVisibility(View.VISIBLE);
					vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
					vhodler.ll_cause.setVisibility(View.GONE);
					vhodler.tv_state.setText("用户待处理");
					vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
					vhodler.btn_fukuan.setText("等待用户处理");
					vhodler.btn_fukuan.setOnClickListener(null);
					vhodler.btn_fukuan.setTextColor(Color.parseColor("#f75555"));
					vhodler.btn_fukuan.setBackgroundResource(R.color.white);
					vhodler.btn_fukuan.setTextSize(14);
					// Same minutes-to-hours conversion as above, using the apply deadline.
					time = Integer.parseInt(list.get(position).getOverplusapplytime());
					vhodler.txt_shenyushijian.setText(""+time/60+"小时" +time%60+"分钟");
					vhodler.tv_remaining.setText("剩余处理时间");
				}else if(list.get(position).getApplystatus()==3){
					// applystatus 3: the button only logs the service status when tapped;
					// applykfstatus then picks the labels.
					vhodler.ll_cause.setVisibility(View.GONE);
					vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.d("@@@@@"+list.get(position).getApplykfstatus());
						}
					});
					// Service involvement requested: the timer is hidden and the button reads as
					// waiting for the platform.
					if( list.get(position).getApplykfstatus()==1){
						vhodler.tv_remaining.setVisibility(View.GONE);
						vhodler.txt_shenyushijian.setVisibility(View.GONE);
						vhodler.txt_shenyushijian.setVisibility(View.GONE);
						vhodler.tv_remaining.setVisibility(View.GONE);
						Logger.d("11111111111111111");
						vhodler.tv_state.setText("已申请客服介入");
						vhodler.btn_fukuan.setText("等待平台处理");
						vhodler.btn_fukuan.setTextColor(Color.parseColor("#f75555"));
						vhodler.btn_fukuan.setBackgroundResource(R.color.white);
						vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
						vhodler.btn_fukuan.setTextSize(14);
					}else if(list.get(position).getApplykfstatus()==0){
						// No service involvement: shown like applystatus 2, with the apply
						// deadline timer.
						vhodler.tv_remaining.setVisibility(View.VISIBLE);
						vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
						Logger.d("222222222");
						vhodler.ll_cause.setVisibility(View.GONE);
						vhodler.tv_state.setText("用户待处理");
						vhodler.btn_fukuan.setText("等待用户处理");
						vhodler.btn_fukuan.setTextColor(Color.parseColor("#f75555"));
						vhodler.btn_fukuan.setBackgroundResource(R.color.white);
						vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
						vhodler.btn_fukuan.setTextSize(14);
						time = Integer.parseInt(list.get(position).getOverplusapplytime());
						vhodler.txt_shenyushijian.setText(""+time/60+"小时" +time%60+"分钟");
						vhodler.tv_remaining.setText("剩余处理时间");
					}
				}
				
				break;
			// Finished: assistantstatus 1 to 6 map to fixed outcome labels, and any other value
			// keeps the recycled label.
			case 4:
				//4 交易结束
				vhodler.ll_cause.setVisibility(View.GONE);
				if(list.get(position).getAssistantstatus()==1){
					vhodler.tv_state.setText("交易已成功");
				}else if(list.get(position).getAssistantstatus()==2){
					vhodler.tv_state.setText("退货成功");
				}else if(list.get(position).getAssistantstatus()==3){
					vhodler.tv_state.setText("用户取消交易");
				}else if(list.get(position).getAssistantstatus()==4){
					vhodler.tv_state.setText("系统取消交易");
				}else if(list.get(position).getAssistantstatus()==5){
					vhodler.tv_state.setText("退款成功");
				}else if(list.get(position).getAssistantstatus()==6){
					vhodler.tv_state.setText("系统自动退款");
				}
				
				// Finished rows show no timer and no buttons; the backgrounds are reset so a
				// recycled row does not carry a red box.
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.btn_fukuan.setVisibility(View.GONE);	
				vhodler.btn_fukuan.setBackgroundResource(R.drawable.redbox2_dd);
				vhodler.btn_quxiaodingdan.setBackgroundResource(R.drawable.whitebox1_dd);
				break;
			// Unknown statuses leave the recycled row's views as they were.
			default:
				break;
			}
		}else{
			//兑换
			switch (orderStatus) {
			// Exchange, awaiting payment: both buttons hidden, and the timer views are shown
			// without being given new text.
			case 0:
				vhodler.tv_state.setText("待付款");
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.btn_fukuan.setVisibility(View.GONE);
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				vhodler.ll_cause.setVisibility(View.GONE);
				break;
			// Pending exchange: the button opens ShangjiaDuihuanDetailActivity with the order id,
			// product id and order number, then finishes this screen.
			case 1:
				vhodler.tv_state.setText("待兑换");
				vhodler.btn_fukuan.setText("兑换");
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context,ShangjiaDuihuanDetailActivity.class);
						i.putExtra("pid", ""+list.get(position).getId());
						i.putExtra("productId", ""+list.get(position).getProductid());
						i.putExtra("orderon",list.get(position).getOrderno());
						i.putExtra("exchangeType", exchangeType);
						context.startActivity(i);
						((Activity)context).finish();
					}
				});
				vhodler.tv_remaining.setVisibility(View.VISIBLE);
				vhodler.txt_shenyushijian.setVisibility(View.VISIBLE);
				vhodler.ll_cause.setVisibility(View.GONE);
				break;
			// Exchanged: read-only. orderStatus 2 has no case here and falls to default.
			case 3:
				vhodler.tv_state.setText("已兑换");
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.btn_fukuan.setVisibility(View.GONE);
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				vhodler.ll_cause.setVisibility(View.GONE);
				break;
			case 4:
				// Same outcome mapping as the postal branch except that 1 and 2 read as exchange
				// success and refund success.
				if(list.get(position).getAssistantstatus()==1){
					vhodler.tv_state.setText("兑换成功");
				}else if(list.get(position).getAssistantstatus()==2){
					vhodler.tv_state.setText("退款成功");
				}else if(list.get(position).getAssistantstatus()==3){
					vhodler.tv_state.setText("用户取消交易");
				}else if(list.get(position).getAssistantstatus()==4){
					vhodler.tv_state.setText("系统取消交易");
				}else if(list.get(position).getAssistantstatus()==5){
					vhodler.tv_state.setText("退款成功");
				}else if(list.get(position).getAssistantstatus()==6){
					vhodler.tv_state.setText("系统自动退款");
				}
				vhodler.btn_quxiaodingdan.setVisibility(View.GONE);
				vhodler.btn_fukuan.setVisibility(View.GONE);
				vhodler.tv_remaining.setVisibility(View.GONE);
				vhodler.txt_shenyushijian.setVisibility(View.GONE);
				vhodler.ll_cause.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		// Runs after the switch and only when the button's current text equals "付款", replacing its
		// listener with a toast of the row position.
		if(vhodler.btn_fukuan.getText().toString().equals("付款")){
			vhodler.btn_fukuan.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Toast.makeText(context, ""+position, Toast.LENGTH_LONG).show();					
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Opens PayActivity with no extras from the adapter's context.
	 */
	public void  startActivity(){	
		Intent intent = new Intent(context, PayActivity.class );
		context.startActivity(intent);
	}
	
	
	
	/**
	 * Static so the cached views hold no reference to the adapter; one instance per inflated row,
	 * kept in the row's tag.
	 */
	public static class ViewHodler {

		TextView tv_state;
		TextView tv_quxiaodingdan;
		TextView tv_fukuan;
		TextView txt_shangpin_name,txt_xiadanshijian,
		txt_jiagezongji,txt_shenyushijian,txt_dingdanhao,
		txt_jiage,txt_chanpin_shuliang,txt_shopname;
		ImageView iv_cacuse;
		TextView txt_cacuse;
		/**
		 * Label beside txt_shenyushijian; the switch renames it to postage, remaining handling
		 * time or remaining receive time.
		 */
		public TextView tv_remaining;
		public TextView btn_quxiaodingdan;
		public TextView btn_fukuan;	
		LinearLayout bj;
		LinearLayout sjorder_deail;
		ImageView img_selected;
		ImageView img_type;
		ImageView imageView2;
		ImageView img_name;
		LinearLayout ll_cause;
	}

}

/*
 * Shows a merchant's product list in two tabs, fetched page by page from an HTTP JSON service
 * through a Volley queue, and lets the user unlist, relist with a new stock count, delete or open
 * a product. indata loads page 1 for the current productStatus and bumps reqGen; moreData appends
 * the next page; pull-to-refresh and load-more run these after a fixed two-second delay. The
 * shared list backs the BaobeiAdapter, whose row handlers remove entries locally right after
 * sending del, nums or shangping. Every request URL ends in "&sign=" followed by Md5Utils.MD5 of
 * MySubString.str applied to that unsigned URL.
 */
package com.prinora.jieke.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Baobei;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.ui.ReFlashListView.OnLoadListener;
import com.prinora.jieke.ui.ReFlashListView.OnRefreshListener;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaobeiGuanliActivity extends BaseActivity implements
		OnRefreshListener, OnLoadListener,OnClickListener {

	/**
	 * Row panel most recently revealed by a move gesture. The row's action handlers act only when
	 * it is non-null, and a new touch-down hides it again.
	 */
	private LinearLayout xiajia;
	float x,y,ux,uy;
	private RequestQueue queue;
	/**
	 * Generation counter. Only indata increments it; each callback compares the value it captured,
	 * so a response from before a tab switch or refresh is dropped.
	 */
	private int reqGen;
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	private final String NONE_NUM = "3005";
	ReFlashListView list_shangping;
	TextView txt_shangjia, txt_xiajia;
	LinearLayout l_qiehuan,dianji_fabu;
	/**
	 * m is the 1-based page index sent to the server; productStatus is 1 for the txt_shangjia tab
	 * and 0 for txt_xiajia; s is the stock count edited in the relist dialog.
	 */
	int m = 1, productStatus = 1 ; int s =0;
	BaobeiAdapter listadapter; LinearLayout img_zhanwei;
	ArrayList<Baobei> list;
    String merchantId;
    int verifyStatus ;
	public void back(View v) {
		finish();
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_baobei_guanli;
	}

	@Override
	protected void initData() {
		// Below API 19 a negative top padding equal to the status bar height shifts the whole
		// layout up.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(com.prinora.jieke.R.id.main).setPadding(0,
					-UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();

		merchantId = SPUtils.getString(this, "0");
		list = new ArrayList<Baobei>();
		img_zhanwei=(LinearLayout) findViewById(R.id.img_zhanwei);
		l_qiehuan = (LinearLayout) findViewById(R.id.l_qiehuan);
		txt_shangjia = (TextView) findViewById(R.id.txt_shangjia);
		txt_xiajia = (TextView) findViewById(R.id.txt_xiajia);
		dianji_fabu=(LinearLayout) findViewById(R.id.dianji_fabu);
		txt_shangjia.setOnClickListener(this);
		txt_xiajia.setOnClickListener(this);
		dianji_fabu.setOnClickListener(this);
		list_shangping = (ReFlashListView) findViewById(R.id.list_shangping);
		// The request is asynchronous, so showList attaches the adapter while the list is still
		// empty; rows appear when the response arrives.
		indata(productStatus);
		showList(list);
	}

	/**
	 * 获取第一次刷新方法
	 */
	private void setReflashData() {
		// Clearing first keeps page 1 from being appended after rows already shown.
		list.clear();
      indata(productStatus);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts dispatch of pending requests once the screen is gone.
		if (queue != null) queue.stop();
		super.onDestroy();
	}

	@Override
	protected void initTitle() {

	}

	/**
	 * 添加数据并设置适配器
	 */
	private void showList(ArrayList<Baobei> list) {
		// The first call wires the refresh and load listeners and the adapter. Later calls only
		// notify it, because the adapter reads the shared list directly.
		if (listadapter == null) {
			list_shangping.setOnRefreshListener(this);
			list_shangping.setOnLoadListener(this);
			listadapter = new BaobeiAdapter();
			list_shangping.setAdapter(listadapter);
		} else {
			listadapter.notifyDataSetChanged();
		}
	}

	private void moreData(int pro) {
		 // Takes reqGen without incrementing it, so a later page still counts as part of the
		 // current load, while a tab switch made during the request discards its result.
		 final int gen = reqGen;
		 String path = HOST
				+ "queryMerchantProducts?channelCode=0001&merchantId=" + merchantId + "&productStatus="
				+ pro + "&pageIndex=" + m + "&pageSize=20&sign=";
		 // The signature is computed over the full unsigned URL, including the trailing "&sign=",
		 // and then appended to it.
		 String pp = path + Md5Utils.MD5(MySubString.str(path));
		 System.out.println("ss" + pp);
		 // The queue is created lazily and shared by all five request methods.
		 if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(pp, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						// Example: indata sets reqGen to 3 and this request captures 3; if the
						// user switches tabs, reqGen becomes 4 and this page is not appended to
						// the new tab's list.
						if (gen != reqGen) return;
						try {
							response.getInt("code");
							JSONArray jsonArray = response.getJSONArray("products");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								Baobei baobei=new Baobei();

								baobei.setId(json.getInt("id"));
								baobei.setProductname(json.getString("productname"));
								baobei.setExchangenum(json.getInt("exchangenum"));
								baobei.setStocknum(json.getInt("stocknum"));
								baobei.setExchangeprice(json.getInt("exchangeprice"));
								baobei.setIspostoffice(json.getInt("ispostoffice"));
								baobei.setIsscene(json.getInt("isscene"));
								baobei.setPostage(json.getInt("postage"));
								baobei.setSmallimageurl(json.getString("smallimageurl"));
								baobei.setStatus(json.getInt("status"));
								baobei.setVerifystatus(json.getInt("verifystatus"));
								list.add(baobei);
							}
							// Unlike indata, this path ignores the code value, and a missing
							// products array ends in the catch block with nothing appended.
							listadapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		
	}

	/**
	 * 获取第多次刷新方法，添加数据
	 */
	private void getLoadData() {
		// Example: after the first load m is 1, so the first pull-up requests page 2 and appends
		// it; indata resets m to 1.
		m++;
		moreData(productStatus);
	}

	@Override
	public void onLoad() {
		Handler handler = new Handler();
		// A Handler created here posts to the main thread after 2000 ms; loadComplete is signalled
		// as soon as the request is queued, not when its response arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 获取更多数据
				getLoadData();
				showList(list);
				list_shangping.loadComplete();
			}
		}, 2 * 1000);
	}

	@Override
	public void onRefresh() {
		Handler handler = new Handler();
		// The refresh also waits 2000 ms and reports completion right after re-queuing page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 获取第一刷新数据
				setReflashData();
				showList(list);
				list_shangping.reflashComplete();
			}
		}, 2 * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_shangjia:
			l_qiehuan.setBackgroundResource(R.drawable.box_gn);
			txt_xiajia.setTextColor(Color.parseColor("#ffffff"));
			txt_shangjia.setTextColor(Color.parseColor("#3384f5"));
			// The list is cleared and the tab value set before indata, so getView shows the new
			// tab's action text and the old rows vanish at once.
			list.clear();
			productStatus =1;
			indata(productStatus);
			break;
		case R.id.txt_xiajia:
			l_qiehuan.setBackgroundResource(R.drawable.box_gn2);
			txt_shangjia.setTextColor(Color.parseColor("#ffffff"));
			txt_xiajia.setTextColor(Color.parseColor("#3384f5"));
			list.clear();
			productStatus =0;
		indata(productStatus);
			break;
		  case R.id.dianji_fabu:
              Intent i=new Intent(BaobeiGuanliActivity.this,ChanpingActivity.class);
              startActivity(i);
              // Finishing this screen means the list is rebuilt from the server when the user
              // navigates back here.
              finish();
	            break;
		default:
			break;
		}
	}

	/**
	 * Caches each row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		TextView sp_name, price_tv, postprice_tv, way_tv, num_tv,verifyStatus;
		ImageView sp_image;
		Button btnDel;
		TextView xiajia_tv;
		LinearLayout move,baobeidetail,xiajia_ll;
	}

	class BaobeiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// With a null list this returns the boxed integer 0 instead of a Baobei.
			return list == null ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			String ispost = "";
			String isscene = "";
			
			ViewHolder vhodler = null;
			// A null convertView means a fresh row to inflate; otherwise the recycled row's holder
			// is read back from its tag.
			if (convertView == null) {
				vhodler = new ViewHolder();
				convertView = LayoutInflater.from(BaobeiGuanliActivity.this)
						.inflate(R.layout.baobei_list, null);
				vhodler.sp_name = (TextView) convertView
						.findViewById(R.id.sp_name); // 商品名指向
				vhodler.price_tv = (TextView) convertView
						.findViewById(R.id.price_tv); // 价格指向
				vhodler.postprice_tv = (TextView) convertView
						.findViewById(R.id.postprice_tv); // 邮费指向
				vhodler.way_tv = (TextView) convertView
						.findViewById(R.id.way_tv); // 方式指向
				vhodler.num_tv = (TextView) convertView
						.findViewById(R.id.num_tv); // 库存指向
				vhodler.sp_image = (ImageView) convertView
						.findViewById(R.id.sp_image); // 商品图像指向
				vhodler.btnDel = (Button) convertView.findViewById(R.id.del); // 删除
				vhodler.xiajia_ll=(LinearLayout) convertView.findViewById(R.id.xiajia_ll);
				vhodler.xiajia_tv=(TextView) convertView.findViewById(R.id.xiajia);
				vhodler.verifyStatus=(TextView) convertView.findViewById(R.id.verifyStatus);
				vhodler.baobeidetail=(LinearLayout) convertView.findViewById(R.id.baobeidetail);

				convertView.setTag(vhodler);
			} else {
				vhodler = (ViewHolder) convertView.getTag();
			}
		vhodler.sp_name.setText(list.get(position).getProductname());
vhodler.price_tv.setText(""+list.get(position).getExchangeprice());
vhodler.postprice_tv.setText(""+list.get(position).getPostage());
			// Each flag maps 0 to an empty label and 1 to a fixed label; other values leave the
			// empty default.
			if (list.get(position).getIspostoffice() == 0) {
				ispost = "";

			} else if (list.get(position).getIspostoffice() == 1) {
				ispost = "邮局";

			}
			if (list.get(position).getIsscene() == 0) {
				isscene = "";

			} else if (list.get(position).getIsscene() == 1) {
				isscene = "现场";
			}
			// Example: both flags 1 gives the two labels joined by a comma; only one flag 1 gives
			// that label alone; both 0 gives an empty text.
			if (list.get(position).getIspostoffice() == 1 && list.get(position).getIsscene() == 1) {
				vhodler.way_tv.setText(ispost + "," + isscene);
			} else {
				vhodler.way_tv.setText(ispost + isscene);
			}
			
			vhodler.num_tv.setText(""+list.get(position).getStocknum());
			
			// The action text and the verify-status visibility follow the current tab, so the
			// verify text shows only when productStatus is 0.
			if(productStatus==0){
				vhodler.xiajia_tv.setText("上架");
				vhodler.verifyStatus.setVisibility(View.VISIBLE);
			}else if(productStatus==1){
				vhodler.xiajia_tv.setText("下架");
				vhodler.verifyStatus.setVisibility(View.GONE);
			}

			// Verify status codes 0 to 3 each map to a fixed text; any other value keeps whatever
			// text the recycled row last showed.
			if (list.get(position).getVerifystatus() == 0) {
				vhodler.verifyStatus.setText("未审核");
			} else if (list.get(position).getVerifystatus() == 1) {
				vhodler.verifyStatus.setText("审核中");
			} else if (list.get(position).getVerifystatus() == 2) {
				vhodler.verifyStatus.setText("审核失败");
			} else if (list.get(position).getVerifystatus() == 3) {
				vhodler.verifyStatus.setText("已审核");
			}

          try {
			Glide.with(BaobeiGuanliActivity.this).load(list.get(position).getSmallimageurl()).into(vhodler.sp_image);

      	} catch (Exception e) {
			
		}
			
			// The listener tracks one shared reveal panel: touch-down hides the previous one and a
			// move reveals this row's panel and stores it in xiajia.
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ViewHolder holders = (ViewHolder) v.getTag();  
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x= event.getX();
						y= event.getY();
						if(xiajia!=null){
						xiajia.setVisibility(View.GONE);
						}
					}else if (event.getAction() == MotionEvent.ACTION_UP) {
						ux= event.getX();
						uy= event.getY();
						if( holders.xiajia_ll!=null){
						if(Math.abs(x-ux)>15){
						}
						}
					}else if (event.getAction() == MotionEvent.ACTION_MOVE){
						holders.xiajia_ll.setVisibility(View.VISIBLE);
						xiajia=holders.xiajia_ll;
						
					}
					// Consuming the touch-down is what keeps the later move and up events of the
					// gesture coming to this listener.
					return true;
				}
			});
			// The delete request is sent only when a panel has been revealed, but the row is
			// removed locally right away without waiting for the server's code.
			vhodler.btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(xiajia!=null){
					del(list.get(position).getId());
					}
					xiajia.setVisibility(View.GONE);
					list.remove(position);
					BaobeiAdapter.this.notifyDataSetChanged();
				}
			});
			// In the productStatus 0 tab this opens a stock dialog before relisting; in the
			// productStatus 1 tab it sends status 0 and drops the row at once.
			vhodler.xiajia_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(xiajia!=null){
						if(productStatus==0){
							
							final AlertDialog.Builder customDia = new AlertDialog.Builder(BaobeiGuanliActivity.this);
							  View viewDia = LayoutInflater.from(BaobeiGuanliActivity.this).inflate(R.layout.pop_shangjia, null);
							  TextView view=(TextView) viewDia.findViewById(R.id.text_name);
							  final TextView  num_tv=(TextView) viewDia.findViewById(R.id.num_tv);
							 final Button jia=(Button) viewDia.findViewById(R.id.jia);
							 final Button jian=(Button) viewDia.findViewById(R.id.jian);
						
							 // s is reset from the row's stock each time the dialog opens, and
							 // plus and minus change that shared field.
							 s=list.get(position).getStocknum();
							 num_tv.setText(""+s);
							  final Button order_ok = (Button) viewDia.findViewById(R.id.order_ok);
							  final Button order_cancel = (Button) viewDia.findViewById(R.id.order_cancel);
							  jia.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										s++;
										num_tv.setText(""+s);
									}
								});
							  jian.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Logger.d("s=+"+s);
										// Example: starting at stock 2, two minus taps give 0 and
										// a third keeps 0, so the count never drops below zero.
										if(s==0){
											num_tv.setText("0");
										}else{
										s--;
										num_tv.setText(""+s);
								            }
									}
								});
							 customDia.setView(viewDia);
					    	 final AlertDialog dialog = customDia.show();
					    		order_ok.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String nums = num_tv.getText().toString();
										Logger.d("nums="+nums);
										// The stock value is sent as the text shown in the dialog,
										// and the row leaves this tab before the server answers.
										nums(list.get(position).getId(), nums);
										list.remove(position);
										BaobeiAdapter.this.notifyDataSetChanged();
										dialog.dismiss();
									}
								});
					    		
					    		order_cancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
									}
								});
						}else if(productStatus==1){
						shangping(list.get(position).getId(),0);
						list.remove(position);
						BaobeiAdapter.this.notifyDataSetChanged();
					}
					}
					xiajia.setVisibility(View.GONE);
					BaobeiAdapter.this.notifyDataSetChanged();
					
				}
			});
			// Opening the detail screen first hides any revealed panel, then passes the product id
			// as a string extra named productId.
			vhodler.baobeidetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(xiajia!=null){
						xiajia.setVisibility(View.GONE);
						}
					Intent i=new Intent(BaobeiGuanliActivity.this,ChangChanpingActivity.class);
                    i.putExtra("productId", ""+list.get(position).getId());
					startActivity(i);
				}
			});
			return convertView;
		}

	}
	/**
	 * Sends a delete for one product id. A code of 1 is silent, any other code shows the server's
	 * msg as a toast, and network errors are only logged.
	 */
	private void del(int pro) {
		int productId = pro;
		 String path = HOST
				+ "merchantDeleteProduct?channelCode=0001&merchantId=" + merchantId + "&productId="
				+ productId + "&sign=";
		 String pp = path + Md5Utils.MD5(MySubString.str(path));
		 System.out.println("ss" + pp);
		 if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(pp, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							int code=response.getInt("code");
							if(code==1){
								
							}else{
								Toast.makeText(BaobeiGuanliActivity.this	, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
									
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		
	};
	
	/**
	 * Sends the new stock count as the num parameter and handles the response the same way as del.
	 */
	private void nums(int pro,String nums) {
		int productId = pro;
		String  num = nums;
		 String path = HOST
				+ "merchantUpdateProductStock?channelCode=0001&merchantId=" + merchantId + "&productId="
				+ productId +"&num="+num+ "&sign=";
		 String pp = path + Md5Utils.MD5(MySubString.str(path));
		 System.out.println("ss" + pp);
		 if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(pp, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							int code=response.getInt("code");
							if(code==1){
								
							}else{
								Toast.makeText(BaobeiGuanliActivity.this	, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
									
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		
	};
	
	
    /**
     * The local productStatus shadows the field, so this sends the status passed in by the caller
     * and leaves the tab's value unchanged.
     */
    private void shangping(int pro ,int product) {
    	int productId = pro; int productStatus = product;
    	String path = HOST
				+ "merchantUpdateProductStatus?channelCode=0001&merchantId="+merchantId+"&productId="
				+ productId +"&productStatus="+ productStatus+"&sign=";
		 String pp = path + Md5Utils.MD5(MySubString.str(path));
		 System.out.println("ss" + pp);
		 if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(pp, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							int code=response.getInt("code");
							if(code==1){
								
							}else{
								Toast.makeText(BaobeiGuanliActivity.this	, ""+response.getString("msg"), Toast.LENGTH_SHORT).show();
									
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		
		
	};
    
    /**
     * Resets to page 1 and starts a new generation, so responses for any earlier page or tab are
     * ignored.
     */
    private void indata(int pro) {
        m=1; 
		 final int gen = ++reqGen;
		 String path = HOST
				+ "queryMerchantProducts?channelCode=0001&merchantId=" + merchantId + "&productStatus="
				+ pro + "&pageIndex=" + m + "&pageSize=20&sign=";
		 String pp = path + Md5Utils.MD5(MySubString.str(path));
		 System.out.println("ss" + pp);
		 if (queue == null) queue = Volley.newRequestQueue(this);

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(pp, null,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// The stale check runs before code is read, so a discarded response
							// also leaves the placeholder and list visibility untouched.
							if (gen != reqGen) return;
							int code=response.getInt("code");
							// Code 1 shows the list and appends each product; code 3005 shows the
							// img_zhanwei placeholder instead; other codes change nothing.
							if(code==1){
								img_zhanwei.setVisibility(View.GONE);
								list_shangping.setVisibility(View.VISIBLE);
							JSONArray jsonArray = response.getJSONArray("products");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								Baobei baobei=new Baobei();

								baobei.setId(json.getInt("id"));
								baobei.setProductname(json.getString("productname"));
								baobei.setExchangenum(json.getInt("exchangenum"));
								baobei.setStocknum(json.getInt("stocknum"));
								baobei.setExchangeprice(json.getInt("exchangeprice"));
								baobei.setIspostoffice(json.getInt("ispostoffice"));
								baobei.setIsscene(json.getInt("isscene"));
								baobei.setPostage(json.getInt("postage"));
								baobei.setSmallimageurl(json.getString("smallimageurl"));
								baobei.setStatus(json.getInt("status"));
								baobei.setVerifystatus(json.getInt("verifystatus"));
								// Inside the loop a new adapter is created and set for each
								// product, so the list view ends up bound to the adapter made for
								// the last item.
								listadapter = new BaobeiAdapter();
								list.add(baobei);
								list_shangping.setAdapter(listadapter);
							}
							}else if(code==3005){
								img_zhanwei.setVisibility(View.VISIBLE);
								list_shangping.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);
		
	}



}

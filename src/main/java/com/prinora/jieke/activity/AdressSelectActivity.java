/*
 * Lists the user's delivery addresses, fetched once per visit from the server, so one can be
 * picked and returned to the caller. The caller's addressId extra, default 0, is the value handed
 * back when the user leaves without choosing. Tapping a row, back() and onBackPressed all finish
 * with result code 1 and an "addressid" extra. The manage link opens AddressManageActivity; when
 * this screen restarts the list is cleared and initData runs again to reload it.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Addresss;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdressSelectActivity extends BaseActivity {

    private ListView adress_lv;
    /**
     * Backing list for AddressAdapter; filled by the response handler and emptied in onRestart.
     */
    List<Addresss> adress = new ArrayList<Addresss>();
    AddressAdapter adapter;
    private RequestQueue queue;
    TextView guanli_tv;
    /**
     * Address to return: starts as the caller's extra and is replaced by the id of a tapped row.
     */
    int addressId = 0;

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        Intent intent = getIntent();
        addressId = intent.getIntExtra("addressId", 0);
        adress_lv = (ListView) findViewById(R.id.adress_lv);
        guanli_tv = (TextView) findViewById(R.id.guanli_tv);

        guanli_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdressSelectActivity.this, AddressManageActivity.class);
                startActivity(i);
            }
        });
        // The request URL ends with "&sign=", and the MD5 of the value MySubString.str derives
        // from it is appended as that parameter.
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddress?channelCode=0001&userId="
                + SPUtils.getString(this, "userid") + "&sign=";
        String urlL = MySubString.str(url);
        String sign = Md5Utils.MD5(urlL);
        String path = url + sign;

        // The queue is created on the first call only and reused when onRestart calls initData
        // again.
        if (queue == null) queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d(response.toString());
                        Log.d("TAG", response.toString());
                        try {
                            // Only code 1 fills the list; any other code, or a missing field,
                            // leaves it as it is, with the exception just printed.
                            int code = response.getInt("code");
                            if (code == 1) {
                                JSONArray jsonArray = (JSONArray) response.get("addresss");
                                Logger.d("11111" + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    Addresss addres = new Addresss();
                                    addres.setId(json.getInt("id"));//id
                                    addres.setArea(json.getString("area"));//地址
                                    addres.setConsignee(json.getString("consignee"));//签收人
                                    addres.setMobile(json.getString("mobile"));//电话
                                    addres.setStreetaddress(json.getString("streetaddress"));//街道地址
                                    addres.setIsdefault(json.getInt("isdefault"));//是否默认
                                    // A default address is only logged here; getView shows or
                                    // hides the default badge from the isdefault value.
                                    if (json.getInt("isdefault")==1) {
                                        Logger.d("默认默认");
                                    }
                                    Logger.d(json.getString("area"));
                                    adress.add(addres);
                                    // A new adapter is created and attached for every parsed
                                    // entry, so rows added before a parse failure are still
                                    // displayed.
                                    adapter = new AddressAdapter();
                                    adress_lv.setAdapter(adapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or parse error is only logged, so the list stays empty.
                        Log.e("TAG", error.getMessage(), error);
                    }
                });
        queue.add(jsonObjectRequest);
    }

    /**
     * Returns whichever addressId is current, so leaving without a choice hands back the caller's
     * own value.
     */
    public void back(View v) {
        Intent intent = new Intent();
        intent.putExtra("addressid", addressId);
        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("addressid", addressId);
        setResult(1, intent);
        finish();
    }

    /**
     * Reads the outer adress list directly; getItem returns null and getItemId 0, so getView gets
     * each row's data from adress by position.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Logger.d("11111" + adress.size());
            System.out.print("11111" + adress.size());
            return adress.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            //优化1      重用convertView
            if (convertView == null) {
                view = View.inflate(AdressSelectActivity.this, R.layout.address_manage_item, null);

                holder = new ViewHolder();

                TextView tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);//签收人
                TextView tv_address_city_default = (TextView) view.findViewById(R.id.tv_address_city_default);//默认
                TextView tv_address_phone = (TextView) view.findViewById(R.id.tv_address_phone);
                TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

                holder.tv_address_name = tv_address_name;
                holder.tv_address_city_default = tv_address_city_default;
                holder.tv_address_phone = tv_address_phone;
                holder.tv_address = tv_address;

                // The holder is stored in the tag so a recycled convertView skips the findViewById
                // lookups.
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final Addresss adres = adress.get(position);
            holder.tv_address_name.setText(adres.getConsignee());
            holder.tv_address_phone.setText(adres.getMobile());
            // Area and street address are joined with no separator, e.g. "A" + "B" shows "AB".
            holder.tv_address.setText(adres.getArea()+adres.getStreetaddress());

            // 0 hides the default badge and 1 shows it; any other value keeps whatever visibility
            // the recycled view had.
            if (adres.getIsdefault() == 0) {
                holder.tv_address_city_default.setVisibility(View.GONE);
            } else if (adres.getIsdefault() == 1) {
                holder.tv_address_city_default.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind and captures this position's address, so a
            // recycled row returns the id it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    addressId = adres.getId();
                    intent.putExtra("addressid", addressId);
                    setResult(1, intent);
                    finish();
                }
            });


            return view;
        }
    }

    /**
     * Caches the four text views of one address_manage_item row.
     */
    static class ViewHolder {
        TextView tv_address_name, tv_address_city_default, tv_address_phone, tv_address;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onRestart() {
        // The list is emptied and the adapter told before reloading, so no stale rows remain and
        // the response does not add duplicates; initData also reads the addressId extra again.
        super.onRestart();
        adress.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching before the activity is torn down.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adress_select;
    }
}

/*
 * Shows the wallet: balance and commission, a grid of recharge options, and ways into the trade
 * records and a WeChat mini program. onCreate creates the presenter, which registers itself
 * through setPresenter, and asks it for the recharge options; onSetRechargeInfo then fills the
 * grid. Tapping a tile stores its yuan amount in cny, which onRechargeClicked posts to the server
 * to get payment parameters that wxPay passes to the WeChat SDK. onResume fetches the balance
 * again each time the screen comes to the front. The bonus label and the record-coin area open a
 * dialog that can launch the mini program.
 */
package com.telsanex.tiantianbiting.mine.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.tiantianbiting.R;
import com.telsanex.tiantianbiting.TtbtApplication;
import com.telsanex.tiantianbiting.bean.BaseResponseBean;
import com.telsanex.tiantianbiting.bean.RechargeBean;
import com.telsanex.tiantianbiting.bean.RechargeInfoBean;
import com.telsanex.tiantianbiting.bean.UserInfo;
import com.telsanex.tiantianbiting.mine.tradeRecord.TradeRecordActivity;
import com.telsanex.tiantianbiting.net.callback.JsonCallback;
import com.telsanex.tiantianbiting.widget.MyGridView;
import com.telsanex.tiantianbiting.utils.ApiConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.rae.swift.session.SessionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends AppCompatActivity
        implements MyWalletContract.View, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.grid_view)
    MyGridView gridView;
    /**
     * Set by the MyWalletPresenterImpl constructor through setPresenter, before onCreate uses it.
     */
    private MyWalletContract.Presenter mPresenter;
    /**
     * Recharge options in grid order; onItemClick maps a tapped position back to its entry.
     */
    private List<RechargeInfoBean> mList;
    /**
     * Yuan amount of the selected tile as text; null until a tile is tapped, and onRechargeClicked
     * refuses to pay while it is null.
     */
    private String cny;
    /**
     * The dialog last built by toWXLittleProgram; onClick dismisses it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        // The constructor calls setPresenter on this activity, so mPresenter is set before the
        // next line; if the two lines were swapped, getRechargeInfo would be called on null.
        new MyWalletPresenterImpl(this);
        mPresenter.getRechargeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the amounts are refreshed after visits to
        // other screens such as the trade records. The session user must be a UserInfo.
        UserInfo user = (UserInfo) SessionManager.getDefault().getUser();
        int id = user.getId();
        OkGo.<BaseResponseBean<UserInfo>>get(ApiConstant.BASE_URL + ApiConstant.GET_BALANCE + id)
                .execute(new JsonCallback<BaseResponseBean<UserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<UserInfo>> response) {
                        // Any code other than "0" counts as failure and its message is shown; the
                        // labels keep their old text.
                        if (!"0".equals(response.body().getCode())) {
                            Toast.makeText(MyWalletActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            // On success the labels show balance and commission, and the returned
                            // UserInfo replaces the session user, so later session reads get the
                            // new amounts.
                            if (response.body().getData() != null) {
                                tvBalance.setText(response.body().getData().getBalance()+"");
                                tvBonus.setText(response.body().getData().getCommission()+"");

                                //更新数据
                                SessionManager.getDefault().setUser(response.body().getData());
                            }
                        }
                    }
                });
    }

    @Override
    public void setPresenter(MyWalletContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.img_finish)
    public void onFinishClicked() {
        finish();
    }

    @Override
    public void onSetRechargeInfo(List<RechargeInfoBean> list) {
        // The list is kept so onItemClick can read the yuan amount of a tapped tile.
        mList = list;

        ArrayList<Map<String, Object>> rechargeInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            // If both getters return numbers, Java adds them before appending the suffix, so 100
            // coins with a discount of 10 read 110听币.
            map.put("ting", list.get(i).getTingCoin()+list.get(i).getDiscountValue()+"听币");
            map.put("cny", list.get(i).getCnyCoin()+"元");
            map.put("more", "多送"+list.get(i).getDiscountValue()+"元");
            // Only best-selling options map to the fire icon; all others map to null.
            map.put("fire", list.get(i).isSellWell() ? R.drawable.icon_fire : null);
            rechargeInfoList.add(map);
        }
        // Keys and view ids pair up by position: ting with tv_ting_coin, cny with tv_cny_coin,
        // more with tv_more and fire with iv_fire.
        String[] fileds = {"ting", "cny", "more", "fire"};
        SimpleAdapter adapter = new SimpleAdapter(this,
                rechargeInfoList,
                R.layout.item_grid_view_recharge,
                fileds,
                new int[]{R.id.tv_ting_coin, R.id.tv_cny_coin, R.id.tv_more, R.id.iv_fire});

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @OnClick(R.id.fl_record)
    public void onRecordClicked() {
        Intent intent = new Intent(this, TradeRecordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_pay)
    public void onRechargeClicked() {
        // The WeChat check comes first, so without the client installed neither the amount check
        // nor the request runs.
        if (!TtbtApplication.wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
        } else {
            if (cny == null) {
                Toast.makeText(MyWalletActivity.this, "请选择要充值的面额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The request body is JSON with body, price (the selected amount as text) and userId.
            HashMap<String, Object> map = new HashMap<>();
            map.put("body", "充值测试");
            map.put("price", cny);
            map.put("userId",((UserInfo) SessionManager.getDefault().getUser()).getId() );

            //将数据转化成json字符串
            Gson gson = new Gson();
            String json = gson.toJson(map);

            OkGo.<BaseResponseBean<RechargeBean>>post(ApiConstant.BASE_URL + ApiConstant.WX_PAY)
                    .upJson(json)
                    .execute(new JsonCallback<BaseResponseBean<RechargeBean>>() {
                        @Override
                        public void onSuccess(Response<BaseResponseBean<RechargeBean>> response) {
                            // Any code other than "0" ends here with a toast; only a success
                            // reaches wxPay.
                            if (!"0".equals(response.body().getCode())) {
                                Toast.makeText(MyWalletActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                            } else {
                                wxPay(response.body().getData());
                            }
                        }
                    });

        }


    }

    /**
     * Copies the server's payment parameters one to one into a PayReq and sends it through the
     * shared API object; this method neither waits for nor handles the payment result.
     */
    private void wxPay(RechargeBean data) {
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();        // 商家id
        req.prepayId = data.getPrepayId();          // 预支付订单
        req.nonceStr = data.getNonceStr();          // 随机字符串
        req.timeStamp = data.getTimeStamp();        // 时间戳
        req.packageValue = data.getPackageValue();  // 扩展字段
        req.sign = data.getSign();

        TtbtApplication.wxapi.sendReq(req);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Restyles every child: the tapped tile's first child gets the selected background and all
        // others the unselected one, so only one tile looks selected. Child index i is taken to
        // match the adapter position.
        for (int i = 0; i < parent.getCount(); i++) {
            ViewGroup child = (ViewGroup) parent.getChildAt(i);
            if (i == position) {
                ((ViewGroup) view).getChildAt(0).setBackgroundResource(R.drawable.bg_textview_buy_dialog_selected);
            } else {
                child.getChildAt(0).setBackgroundResource(R.drawable.bg_textview_buy_dialog_unselected);
            }
        }
        // mList is null until the recharge info arrives; after that, cny becomes the tapped
        // option's yuan amount, e.g. "30" for a 30元 tile.
        if (mList != null) {
            cny = mList.get(position).getCnyCoin()+"";
        }
    }


    public void toWXLittleProgram() {
        // A new dialog is built on every call and replaces the previous reference in dialog.
        dialog = new Dialog(this, R.style.TransparentDialog);
        // requestFeature has to run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_towx);
        ImageView iconTowx = dialog.findViewById(R.id.icon_towx);//微信客户端
        ImageView iconCancel = dialog.findViewById(R.id.icon_cancel);//取消
        iconTowx.setOnClickListener(MyWalletActivity.this);
        iconCancel.setOnClickListener(MyWalletActivity.this);

        // Touches outside do not close it, so only the two icons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both dialog icons are routed here by toWXLittleProgram.
        switch(v.getId()){
            case R.id.icon_towx://打开微信
                // Without WeChat the toast shows, and break leaves the dialog open.
                if (!TtbtApplication.wxapi.isWXAppInstalled()) {
                    Toast.makeText(MyWalletActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "/pages/my/mydetail/mydetail?showhomeicon=fx";                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    TtbtApplication.wxapi.sendReq(req);
                }
                // falls through: dismiss the dialog after launching
            case R.id.icon_cancel:
                dialog.dismiss();
                break;

        }
    }

    /**
     * The bonus label and the record-coin area both open the mini-program dialog; the clicked view
     * is not used.
     */
    @OnClick({R.id.tv_bonus, R.id.fl_record_coin})
    public void onViewClicked(View view) {
        toWXLittleProgram();
    }
}

/*
 * Screen for adding or editing a shop group. onCreate reads from the intent the group to edit
 * ("data"), a JSON list of candidate parents ("datas") and a preset parent id ("pid"). It then
 * fills the form and wires a parent picker and a submit button. Submit asks for confirmation,
 * posts JSON to a save or an update endpoint depending on whether a group was passed, and finishes
 * with a success result. Back press goes through cancel, which confirms before finishing with a
 * cancel result.
 */
package com.privirel.merchant.activities.manage.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.manage.group.bean.ShopGroupResult;
import com.privirel.merchant.base.TitleBarBaseActivity;
import com.privirel.merchant.bean.BaseApiResult;
import com.privirel.merchant.dialog.SelectTextPopu;
import com.privirel.merchant.listener.CustomClickListener;
import com.privirel.merchant.utils.MyStringCallBack;
import com.privirel.merchant.utils.ResPonse;
import com.privirel.merchant.utils.RuntHTTPApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import butterknife.BindView;

public class EditGroupActivity extends TitleBarBaseActivity {

    @BindView(R.id.edit_group)
    TextView txtGroup;
    @BindView(R.id.txt_parent)
    TextView txtParent;
    @BindView(R.id.edit_sort)
    TextView txtSort;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.radio_yes)
    RadioButton radioYes;
    @BindView(R.id.radio_no)
    RadioButton radioNo;


    /**
     * shopGroup is the group being edited and is null when adding. parent is the chosen parent;
     * null means top level and is sent as 0.
     */
    ShopGroupResult.ShopGroup shopGroup, parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        txtConfirm.setText("提交");
        // The assignment inside the title test also sets shopGroup, which every later branch and
        // callback reads.
        this.setTitle((shopGroup = (ShopGroupResult.ShopGroup) getIntent().getSerializableExtra("data")) == null ? "添加分组" : "编辑分组");

        String gs_json = getIntent().getStringExtra("datas");
        // Gson returns null when the extra is absent, which is why list is null-checked below.
        final List<ShopGroupResult.ShopGroup> list = new Gson().fromJson(gs_json, new TypeToken<List<ShopGroupResult.ShopGroup>>() {
        }.getType());
        if (list != null) {
            // This loop drops the group being edited so it cannot be picked as its own parent, and
            // gives every other entry an empty children list. The i-- offsets the shift after a
            // removal: with [A,B,C] and B being edited, i=1 removes B, i drops to 0, and the next
            // pass checks C at index 1.
            for (int i = 0; i < list.size(); i++) {
                ShopGroupResult.ShopGroup tem = list.get(i);
                if (shopGroup != null && tem.shopCatId == shopGroup.shopCatId) {
                    list.remove(tem);
                    i--;
                } else {
                    tem.children = new ArrayList<>();
                }
            }
        }

        // A parent id preset by the caller for a new group; 0 means none.
        int pid = getIntent().getIntExtra("pid", 0);

        txtParent.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The view is disabled while the picker is open. It is re-enabled on the
                // empty-list return or 200 ms after the popup is dismissed.
                txtParent.setClickable(false);
                if (list == null || list.size() == 0) {
                    txtParent.setClickable(true);
                    showToast("当前没有可选择的分组");
                    return;
                }
                SelectTextPopu.createPopu(mContext, new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {
                        // A null selection clears the parent, so the group is then submitted at
                        // top level.
                        parent = (ShopGroupResult.ShopGroup) data;
                        if (data != null) {
                            txtParent.setText(parent.shopCatName);
                        } else {
                            txtParent.setText("");
                        }
                    }
                }, view, list, parent, "选择上级分组").setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Re-enabling is delayed by 200 ms instead of happening at dismissal.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txtParent.setClickable(true);
                            }
                        }, 200);
                    }
                });
            }
        });

        if (shopGroup != null) {
            // When editing, the existing parent is preselected by matching shopCatPid against the
            // list. A pid of 0 or a parent absent from the list leaves parent null.
            if (shopGroup.shopCatPid > 0 && list != null) {
                for (ShopGroupResult.ShopGroup tem : list) {
                    if (tem.shopCatId == shopGroup.shopCatPid) {
                        parent = tem;
                        txtParent.setText(parent.shopCatName);
                        break;
                    }
                }
            }
            txtGroup.setText(shopGroup.shopCatName);
            txtSort.setText(shopGroup.sort + "");
            // A disable value of exactly 1 checks the yes radio; any other value checks no.
            radioYes.setChecked(shopGroup.disable == 1);
            radioNo.setChecked(shopGroup.disable != 1);
            txtConfirm.setText("保存");

        } else if (pid > 0 && list != null) {
            // parent is fixed by the caller, so it can't be changed here
            txtParent.setOnClickListener(null);
            // This resolves the preset pid to its entry. If nothing matches, parent stays null
            // while the picker is disabled, and the group is sent with shopCatPid 0.
            for (ShopGroupResult.ShopGroup tem : list) {
                if (tem.shopCatId == pid) {
                    parent = tem;
                    txtParent.setText(parent.shopCatName);
                    break;
                }
            }
        }

        txtConfirm.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Only the name is required; sort and parent fall back to defaults.
                if (TextUtils.isEmpty(txtGroup.getText())) {
                    showToast("请输入分组名称");
                    return;
                }
                showDialog("提交数据", "是否提交编辑好的数据", new ResPonse() {
                    @Override
                    public void doSuccess(Object data) {

                        Map<String, Object> map = new HashMap<>();
                        // shopId is read from the intent here, and is 0 if absent.
                        map.put("shopId", getIntent().getIntExtra("shopId", 0));
                        map.put("disable", radioYes.isChecked() ? 1 : 0);
                        map.put("shopCatName", txtGroup.getText().toString());
                        if (shopGroup != null) {
                            // shopCatId is sent only when editing, to identify the group being
                            // updated.
                            map.put("shopCatId", shopGroup.shopCatId);
                        }
                        // An empty sort is sent as the number 0. Otherwise the raw text goes out
                        // as a JSON string, so 5 is sent as "5".
                        map.put("sort", TextUtils.isEmpty(txtSort.getText()) ? 0 : txtSort.getText().toString());
                        // Top level is encoded as shopCatPid 0.
                        map.put("shopCatPid", parent != null ? parent.shopCatId : 0);
                        showLoadingDialog("提交数据中");
                        // The same shopGroup null test that chose the title picks the endpoint:
                        // save when adding, update when editing.
                        RuntHTTPApi.toReApiPostJson(shopGroup == null ? "member/seller/cat/save" : "member/seller/cat/update", new JSONObject(map).toString(), new MyStringCallBack<BaseApiResult>(mContext) {
                            @Override
                            public void doSuccess(BaseApiResult data) {
                                EditGroupActivity.this.showToast(shopGroup == null ? "添加成功" : "修改成功");
                                // The success result is set before finish so the starting activity
                                // receives it.
                                EditGroupActivity.this.setResult(RESULT_CODE_SUCESS);
                                EditGroupActivity.this.finish();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it routes through the confirmation in cancel.
        cancel();
    }

    /**
     * 取消
     */
    public void cancel() {
        String title = shopGroup == null ? "添加" : "编辑";
        showDialog("放弃" + title, "是否放弃" + title + "分组数据", new ResPonse() {
            @Override
            public void doSuccess(Object data) {
                // The cancel result and finish run only inside the callback passed to showDialog.
                setResult(RESULT_CODE_CANCEL);
                finish();
            }
        });
    }
}

package com.meituan.epassport.manage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录返回需要修改账号、姓名或联系方式（含敏感词）时弹出：只显示需要修改的项，提交成功后把登录信息交给 dialogListener 继续登录。
 * 登录信息由参数 "user"（TokenBaseModel）带入。
 */
public class SensitiveModifyFragment extends SimpleDialogFragment<EPassportApiResponse<NormalResponse>, TokenBaseModel>
        implements SensitiveModifyConcat.View {

    private TokenBaseModel tokenBaseModel;
    private SensitiveModifyPresenter presenter;
    private EditText loginEt;
    private EditText nameEt;
    private EditText contactEt;
    private Button submitBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SensitiveModifyPresenter(this);
        if (getArguments() != null) {
            tokenBaseModel = (TokenBaseModel) getArguments().getSerializable("user");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_sensitive_modify, container, false);
        SimpleActionBar actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(StringUtils.getString(R.string.epassport_sensitive_modify_title));
        actionBar.showLeftImage();
        actionBar.setLeftClickListener(v -> dismissAllowingStateLoss());
        ((TextView) view.findViewById(R.id.tv_tips)).setText(StringUtils.getString(R.string.epassport_sensitive_modify_tips));
        loginEt = (EditText) view.findViewById(R.id.et_login);
        nameEt = (EditText) view.findViewById(R.id.et_name);
        contactEt = (EditText) view.findViewById(R.id.et_contact);
        submitBtn = (Button) view.findViewById(R.id.btn_submit);
        loginEt.setHint(StringUtils.getString(R.string.epassport_sensitive_modify_login_hint));
        nameEt.setHint(StringUtils.getString(R.string.epassport_sensitive_modify_name_hint));
        contactEt.setHint(StringUtils.getString(R.string.epassport_sensitive_modify_contact_hint));
        submitBtn.setText(StringUtils.getString(R.string.epassport_complete));
        NeedChangeModel needChange = tokenBaseModel == null ? null : tokenBaseModel.getNeedChange();
        boolean changeLogin = needChange != null && (needChange.isNeedChangeLogin() || needChange.isNeedChangeRepetition());
        loginEt.setVisibility(changeLogin ? View.VISIBLE : View.GONE);
        nameEt.setVisibility(needChange != null && needChange.isNeedChangeName() ? View.VISIBLE : View.GONE);
        contactEt.setVisibility(needChange != null && needChange.isNeedChangeContact() ? View.VISIBLE : View.GONE);
        submitBtn.setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        Map<String, String> map = new HashMap<>();
        if (!putIfVisible(map, "login", loginEt) || !putIfVisible(map, "name", nameEt) || !putIfVisible(map, "contact", contactEt)) {
            ToastUtil.show(getContext(), StringUtils.getString(R.string.epassport_login_can_not_be_null), submitBtn);
            return;
        }
        presenter.modify(map);
    }

    /**
     * 输入框可见但为空时返回 false
     */
    private static boolean putIfVisible(Map<String, String> map, String key, EditText editText) {
        if (editText.getVisibility() != View.VISIBLE) {
            return true;
        }
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        map.put(key, text);
        return true;
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(EPassportApiResponse<NormalResponse> result) {
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void dissProgress() {
        dismissLoading();
    }

    @Override
    public void onSuccess() {
        if (tokenBaseModel != null) {
            if (tokenBaseModel.getBizAcct() != null) {
                if (loginEt.getVisibility() == View.VISIBLE) {
                    tokenBaseModel.getBizAcct().setLogin(loginEt.getText().toString().trim());
                }
                if (nameEt.getVisibility() == View.VISIBLE) {
                    tokenBaseModel.getBizAcct().setName(nameEt.getText().toString().trim());
                }
                if (contactEt.getVisibility() == View.VISIBLE) {
                    tokenBaseModel.getBizAcct().setContact(contactEt.getText().toString().trim());
                }
            }
            NeedChangeModel needChange = tokenBaseModel.getNeedChange();
            if (needChange != null) {
                needChange.setNeedChangeLogin(false);
                needChange.setNeedChangeName(false);
                needChange.setNeedChangeContact(false);
                needChange.setNeedChangeRepetition(false);
            }
            EPassportPersistUtil.setAccount(tokenBaseModel);
        }
        if (dialogListener != null) {
            dialogListener.onChanged(tokenBaseModel);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onFail(String message) {
        ToastUtil.show(getContext(), message, submitBtn);
    }

    @Override
    public boolean isAlive() {
        return Utils.isAlive(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}

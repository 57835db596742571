/*
 * Lets a user report a fault on a vehicle. The device id comes from the "deviceId" intent extra,
 * and fault options load from ApiService.feedcfg into a list of categories, each showing its
 * options as a four-column grid of checkboxes. The user may also add free text and one photo.
 * Checked options live in mSelectMap rather than in the views, so recycled rows redraw correctly.
 * Photos come back through CameraHelper and are stored in imageUri. On commit the inputs are
 * checked, any photo is uploaded first, then faultRepair is called and the screen closes on
 * success.
 */
package ltd.cccx.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.ActionSheetDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.BitmapUtil;
import ltd.cccx.zc.util.CameraHelper;
import ltd.cccx.zc.util.FileStorage;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.TelUtil;

public class FaultRepairActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_deviceid)
    EditText mEtDeviceid;
    @BindView(R.id.et_desc)
    EditText mEtFeedback;
    @BindView(R.id.iv_desc_add)
    ImageView mIvFeedbackAdd;
    @BindView(R.id.iv_desc)
    ImageView mIvFeedbackImg;
    @BindView(R.id.tv_desc_count)
    TextView mTvDescCount;

    /**
     * Created once in onCreate and reused for every pick; its listener stores the chosen image in
     * imageUri and swaps the add icon for a preview.
     */
    private CameraHelper mCameraHelper;
    private CommonAdapter<Map<String, Object>> mAdapter;
    /**
     * Category rows from feedcfg: each map has a "type" label and a "value" list of option maps
     * carrying "id" and "des". The list is refilled in place, so the adapter keeps the same
     * reference.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_repair);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // A missing extra leaves the field empty, which commit then rejects.
        mEtDeviceid.setText(getIntent().getStringExtra("deviceId"));

        mCameraHelper = new CameraHelper(this);
        mCameraHelper.setCrop(false);
        mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
            @Override
            public void onBackBitmapUri(Uri uri) {
                // Only the most recent pick is kept; tapping the preview reopens the picker and
                // replaces it.
                imageUri = uri;
                Glide.with(FaultRepairActivity.this).load(uri).into(mIvFeedbackImg);
                mIvFeedbackAdd.setVisibility(View.GONE);
                mIvFeedbackImg.setVisibility(View.VISIBLE);
            }
        });

        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the running length against the 140 limit that commit enforces, e.g. 12
                // typed characters show 12/140; this count includes spaces that commit later
                // trims.
                mTvDescCount.setText("（" + s.length() + "/140）");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_fault_repair, mDatas) {
            @Override
            protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                holder.setText(R.id.tv_desc, MapUtil.getString(map.get("type")));
                // The "value" entry is cast to this category's option list, which becomes the
                // nested adapter's data.
                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("value");

                // A fresh nested adapter is built on every bind of a category row, so checkbox
                // states come only from mSelectMap.
                CommonAdapter<Map<String, Object>> subAdapter = new CommonAdapter<Map<String, Object>>(FaultRepairActivity.this, R.layout.item_fault_repair_sub, list) {
                    @Override
                    protected void convert(ViewHolder holder, Map<String, Object> map, int position) {
                        CheckBox cbDesc = holder.getView(R.id.cb_desc);
                        cbDesc.setText(MapUtil.getString(map.get("des")));
                        // State is restored by option id from mSelectMap, because the row's view
                        // may have been recycled from another option.
                        cbDesc.setChecked(mSelectMap.containsKey(MapUtil.getString(map.get("id"))));
                        cbDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // By the time onClick runs the CheckBox has already toggled, so
                                // isChecked gives the new state: checked options are stored as id
                                // to description, unchecked ones are removed.
                                if (cbDesc.isChecked()) {
                                    mSelectMap.put(MapUtil.getString(map.get("id")), MapUtil.getString(map.get("des")));
                                } else {
                                    mSelectMap.remove(MapUtil.getString(map.get("id")));
                                }
                            }
                        });
                    }
                };
                RecyclerView recyclerViewSub = holder.getView(R.id.recyclerViewSub);
                recyclerViewSub.setAdapter(subAdapter);
                recyclerViewSub.setLayoutManager(new GridLayoutManager(FaultRepairActivity.this, 4));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Replaces the contents of mDatas and refreshes the list; until the callback runs, only
        // the text and photo can be entered.
        ApiService.feedcfg(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mDatas.clear();
                mDatas.addAll((List<Map<String, Object>>) data);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Null until a photo is picked; commit uses it to decide whether to upload an image first.
     */
    private Uri imageUri;
    /**
     * Selected option ids mapped to their descriptions. Each id appears at most once, and commit
     * joins the entries in the HashMap's iteration order.
     */
    private Map<String, String> mSelectMap = new HashMap<>();

    /**
     * Offers camera or gallery in an action sheet; the result arrives later through the
     * CameraHelper listener.
     */
    @OnClick(R.id.iv_desc_add)
    public void clickAddImg() {
        ActionSheetDialog.newInstance()
                .addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openCamera();
                    }
                })
                .addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick() {
                        mCameraHelper.openGallery();
                    }
                })
                .show(getFragmentManager(), "");
    }

    @OnClick(R.id.iv_desc)
    public void clickImg() {
        clickAddImg();
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_tel)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }

    /**
     * Validates the input, builds the request text and sends it, optionally after uploading the
     * photo; nothing is sent when a check fails.
     */
    @OnClick(R.id.btn_commit)
    public void commit() {
        String deviceid = mEtDeviceid.getText().toString().trim();
        if (TextUtils.isEmpty(deviceid)) {
            T.showToastShort(this, "请输入车辆ID");
            return;
        }

        String feedback = mEtFeedback.getText().toString().trim();
        // Length is measured after trimming, so leading and trailing spaces don't count toward the
        // 140 limit.
        if (feedback.length() > 140) {
            T.showToastShort(this, "补充说明最大只能输入140个字");
            return;
        }

        StringBuffer sb = new StringBuffer();
        StringBuffer id = new StringBuffer();

        // Example: selections {"3"→"brake", "7"→"light"} with text "noisy" give id "3,7," and des
        // "brake light noisy", in the map's iteration order. With no selections, id is empty and
        // des is just the text.
        Set<Map.Entry<String, String>> entries = mSelectMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            id.append(key + ",");
            sb.append(value + " ");
        }

        final String des = sb.append(feedback).toString();

        if (imageUri == null) {

            // With no photo, the image argument is an empty string; success closes the screen.
            ApiService.faultRepair(deviceid, des, "", id.toString(), new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    onBackPressed();
                }
            });

        } else {

            // The picked image is re-encoded as a JPEG at quality 100 into a file from FileStorage
            // before upload.
            File iconFile = new FileStorage().createIconFile();
            try {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
                FileOutputStream fileOutputStream = new FileOutputStream(iconFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showToastShort(this, "图片读取失败，请重新选择");
                return;
            }
            ApiService.uploadImg("feedback", iconFile, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object data) {

                    // The upload response, turned into a string, is passed as the image argument,
                    // so the repair request goes out only after the upload succeeds.
                    ApiService.faultRepair(deviceid, des, MapUtil.getString(data), id.toString(), new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onBackPressed();
                        }
                    });

                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is where CameraHelper receives camera and gallery results, which in turn reach the
        // listener set in onCreate.
        mCameraHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}

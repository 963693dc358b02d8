/*
 * Runs the main control screen. It registers with EventBus in onCreate and unregisters in
 * onDestroy, and state events from the main service and the Ty and OBD managers update the status
 * text on the main thread. Startup posts MainUiEventStart and checks root through TaskExecutor,
 * reporting the result as a CSMEventAddMessage. The click handlers start the AP runners and save
 * the Ty or OBD protocol choice, then drop the current USB connection. They also store the
 * recording sensitivity and toggle audio recording, saving that choice as the load-at-startup
 * flag.
 */
package com.torlarex.carlauncher.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlarex.carlauncher.widget.audioRecord.AudioRecordManage;
import com.torlarex.carlauncher.widget.console.CSMEventAddMessage;
import com.torlarex.carlauncher.widget.console.CSMEventRefreshMessage;
import com.torlarex.carlauncher.widget.event.MServiceEventStateRefresh;
import com.torlarex.carlauncher.widget.event.MainUiEventStart;
import com.torlarex.carlauncher.widget.help.CommonHelp;
import com.torlarex.carlauncher.widget.obd.ObdEventState;
import com.torlarex.carlauncher.widget.obd.ObdType;
import com.torlarex.carlauncher.widget.obd.UsbObdManage;
import com.torlarex.carlauncher.widget.runner.CloseApRunner;
import com.torlarex.carlauncher.widget.runner.OpenApRunner;
import com.torlarex.carlauncher.widget.ty.TyEventState;
import com.torlarex.carlauncher.widget.ty.TyType;
import com.torlarex.carlauncher.widget.ty.UsbTyManage;
import com.yanzhenjie.permission.AndPermission;

import eu.chainfire.libsuperuser.Shell;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {
    private TextView tv_message;
    private TextView tv_main_state;
    private TextView tv_ty_state;
    private TextView tv_obd_state;
    private Button btn_tyselect;
    private Button btn_obdselect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tv_message=findViewById(R.id.tv_message);
        tv_main_state=findViewById(R.id.tv_main_state);
        tv_ty_state=findViewById(R.id.tv_ty_state);
        tv_obd_state=findViewById(R.id.tv_obd_state);

        btn_tyselect=findViewById(R.id.btn_tyselect);
        // The labels show the saved protocol, and selectTy and selectObd update them after a new
        // choice.
        btn_tyselect.setText("当前胎压:"+TyType.getBySp().getName());

        btn_obdselect=findViewById(R.id.btn_obdselect);
        btn_obdselect.setText("当前OBD:"+ObdType.getBySp().getName());

        ToggleButton btn_open_ly = ((ToggleButton)findViewById(R.id.btn_open_ly));
        // The toggle starts from whether recording is running now, not from the saved startup
        // flag.
        btn_open_ly.setChecked(AudioRecordManage.self().isRun());

        // Registration comes before the post, so the subscribers here are already in place for any
        // event sent in reply.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new MainUiEventStart());

        // Shell.SU.available runs a su check that can block, so it runs off the main thread. If an
        // exception is swallowed here, no message is posted.
        TaskExecutor.self().run(()->{
            try {
                if (Shell.SU.available()) EventBus.getDefault().post(new CSMEventAddMessage("root权限获取成功!"));
                else EventBus.getDefault().post(new CSMEventAddMessage("root权限获取失败!某些功能可能会受限制(如关闭APP)"));
            }catch (Exception e){}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it the destroyed activity would
        // keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MServiceEventStateRefresh event){
        tv_main_state.setText(event.isConnect()?"主服务：online":"主服务：offline");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TyEventState event){
        tv_ty_state.setText(event.isReady()?"胎压：online":"胎压：offline");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObdEventState event){
        tv_obd_state.setText(event.isReady()?"OBD：online":"OBD：offline");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CSMEventRefreshMessage event){
        tv_message.setText(event.getMessage());
    }

    /**
     * Runs the same check as at startup, but the failure message leaves out the note about limited
     * features.
     */
    public void reGetRootClick(View view) {
        TaskExecutor.self().run(()->{
            try {
                if (Shell.SU.available()) EventBus.getDefault().post(new CSMEventAddMessage("root权限获取成功!"));
                else EventBus.getDefault().post(new CSMEventAddMessage("root权限获取失败!"));
            }catch (Exception e){}
        });
    }

    public void openAp(View view) {
        TaskExecutor.self().run(new OpenApRunner(this));
    }

    public void closeAp(View view) {
        TaskExecutor.self().run(new CloseApRunner(this));
    }

    public void wpp(View view) {
        // From API 23 the WRITE_SETTINGS grant needs the user to approve it on the system screen.
        // Nothing opens below API 23 or when the grant already exists.
        if (Build.VERSION.SDK_INT >= 23) {
            if(!Settings.System.canWrite(this)){
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                this.startActivity(intent);
            }
        }
    }

    public void selectTy(View view) {
        // The chosen type is saved first, then the current USB device is disconnected, so the
        // connection opened under the old type is dropped.
        CommonHelp.showSetTypeDialog(this,(type)->{
            TyType.saveBySp(type);
            UsbTyManage.self().disconnectDevice();
            btn_tyselect.setText("当前胎压:"+type.getName());
        },TyType.values(),TyType.getBySp(),"选择胎压协议");
    }

    public void selectObd(View view) {
        // Follows the same save-then-disconnect order as selectTy, using the OBD type and manager.
        CommonHelp.showSetTypeDialog(this,(type)->{
            ObdType.saveBySp(type);
            UsbObdManage.self().disconnectDevice();
            btn_obdselect.setText("当前OBD:"+type.getName());
        },ObdType.values(),ObdType.getBySp(),"选择OBD协议");
    }

    public void checkQuanxian(View view) {
        PermissionHelper.requestPermission(this,true);
    }

    public void luyinmgd(View view) {
        // Accepts integers from 0 to 3000. For example, 2500 is saved, while 3500 or "abc" shows
        // the error toast and leaves the stored value unchanged. The dialog closes after either
        // outcome.
        EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( "请输入录音敏感值(0-3000,默认2000)").setView(et);
        builder.setPositiveButton("确定", (di, i) -> {
            try {
                int mgd = Integer.parseInt(et.getText().toString().trim());
                if(mgd<0 || mgd>3000){
                    ToastEx.self().show("错误的值");
                    return;
                }
                SharedPreUtil.saveInteger(Constants.SDATA_LUYIN_SENSITIVITY,mgd);
            }catch (Exception e){
                ToastEx.self().show("错误的值");
            }
        }).show();

    }

    public void openluyin(View view) {
        // Without the permissions, the toggle is forced back off and the permissions are
        // requested, and the saved flag is left unchanged.
        if(!AndPermission.hasPermissions(this,PermissionHelper.PERMISSIONS)){
            ((ToggleButton)view).setChecked(false);
            PermissionHelper.requestPermission(this,true);
            return;
        }
        if(view instanceof ToggleButton){
            ToggleButton ib = (ToggleButton) view;
            // A checked toggle starts recording and an unchecked one stops it. The same state is
            // saved as the load-on-start flag that DuduWidgetApp reads.
            if(ib.isChecked()) AudioRecordManage.self().init();
            else AudioRecordManage.self().destroy();
            SharedPreUtil.saveBoolean(Constants.SDATA_LOAD_LY_ON_START,ib.isChecked());
        }
    }
}

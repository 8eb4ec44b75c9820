/*
 * Turns a business code string and a set of record values into a screen launch. One static method
 * compares the code against fixed strings and, for the first match, builds an Intent for one
 * detail screen, copies the fitting arguments into extras and starts it from the given context.
 * Codes that match no branch, and the procurement-order code, start nothing. The region, package,
 * stage name, category and owner material arguments are read only by the stage inspection branch,
 * which itself chooses among three screens.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentDetailsActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardPackageActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.StandardPackageNewActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.design.DesignSketchActivity;
import com.mobile.cloudcubic.home.project.dynamic.delay.DelayNewDetailsActivity;
import com.mobile.cloudcubic.home.project.inspection.news.RewardDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class IntentBusiness {
    /**
     * The two delay branches cast mContext to Activity to read a stored preference, so those codes
     * need an Activity here. The type argument goes out as state for the purchase, requisition and
     * labor screens and as status for the stage screens, and no other branch reads it.
     */
    public static void _goIntent(Context mContext, String opessn, int projectId, int id, int type, int isNewRegionType, int isPackageIn, String stagename, int isBigcategory, int ownerRegionMaterialId){
        // A null or empty code ends the call before any comparison, so the equals calls below
        // never run on null.
        if (TextUtils.isEmpty(opessn)) {
            return;
        }
        if (opessn.equals("clsg") || opessn.equals("sgcl") || opessn.equals("sgce")) { //查看采购详情
            Intent intent = new Intent(mContext, PurchaseMaterialListActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("orderId",id);
            intent.putExtra("state",type);
            mContext.startActivity(intent);
        } else if(opessn.equals("lwsg")){// 查看领用详情
            Intent intent = new Intent(mContext, SubcribeListActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("orderId",id);
            intent.putExtra("state",type);
            mContext.startActivity(intent);
        }else if(opessn.equals("grgf")){// 查看人工施工详情
            Intent intent = new Intent(mContext, WorkerCostDetailNewActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("id",id);
            intent.putExtra("state",type);
            mContext.startActivity(intent);
        } else if(opessn.equals("cgdd")){//采购订单：不跳转

        } else if(opessn.equals("llck")){//配送详情
            Intent intent=new Intent(mContext, BillOfMaterialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "配送详情");
            // Here the keys are shifted: the record id goes as the string djId (id 57 becomes
            // "57"), the project id goes under id, and all values ride inside one Bundle under
            // "data" rather than as top-level extras.
            bundle.putString("djId", "" + id);
            bundle.putInt("id", projectId);
            bundle.putInt("num",4);
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else if(opessn.equals("xmfk")){//项目付款
            Intent intent=new Intent(mContext, ProjectPaymentDetailsActivity.class);
            // Only the project id is sent, under the key id; the record id and type are not
            // passed.
            intent.putExtra("id",projectId);
            mContext.startActivity(intent);
        } else if(opessn.equals("sjht")){//设计合同
            Intent intent = new Intent(mContext, DesignContractDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            // This opens the same screen as the next branch; only the type extra differs, 2 here
            // and 1 there, with an empty totalAmount in both.
            intent.putExtra("type", 2);
            intent.putExtra("totalAmount", "");
            mContext.startActivity(intent);
        }else if(opessn.equals("sght")){//合同详情
            Intent intent = new Intent(mContext, DesignContractDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            intent.putExtra("type", 1);
            intent.putExtra("totalAmount", "");
            mContext.startActivity(intent);
        }else if(opessn.equals("qtht")){//其他合同
            Intent intent=new Intent(mContext, DesignOtherContractDetailsActivity.class);
            intent.putExtra("projectId",projectId);
            intent.putExtra("id",id);
            intent.putExtra("type",1);
            mContext.startActivity(intent);
        }else if(opessn.equals("ygrz")||opessn.equals("ygzz")||opessn.equals("yglz")||opessn.equals("ygfp")){//人员申请
            // All four staff codes open the same screen with only the record id, as memberId; the
            // project id is not passed.
            Intent mStaffIntent = new Intent(mContext, AddStaffDetailsActivity.class);
            mStaffIntent.putExtra("memberId", id);
            mContext.startActivity(mStaffIntent);
        }else if(opessn.equals("sjfa")){//查看设计方案
            Intent intent = new Intent(mContext, DesignSketchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", projectId);
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        }else if(opessn.equals("sjyq")){//查看设计延期
            Intent bintent = new Intent(mContext, ProgressDelayDeclarationActivity.class);
            // The preference is read at launch time and passed as isFree; the cast requires
            // mContext to be an Activity.
            bintent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,
                    "permission_params_companyisfree"));
            bintent.putExtra("projectId", projectId);
            bintent.putExtra("id", id);
            // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an instance of the target already
            // in the task and brings it forward instead of stacking another copy.
            bintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(bintent);
        }else if(opessn.equals("xmbg")){//查看业主变更
            Intent cintent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
            cintent.putExtra("id", id);
            // The project id goes as a string under projectIdStr, so 12 becomes "12".
            cintent.putExtra("projectIdStr", projectId+"");
            mContext.startActivity(cintent);
        }else if(opessn.equals("gcyq")){//查看工程延期
            // This uses the same isFree lookup and flag as the design delay branch, so it also
            // needs an Activity context.
            Intent bintent = new Intent(mContext, DelayNewDetailsActivity.class);
            bintent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext,
                    "permission_params_companyisfree"));
            bintent.putExtra("projectId", projectId);
            bintent.putExtra("id", id);
            bintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(bintent);
        }else if(opessn.equals("xjsf")){//查看现场罚分
            Intent intent = new Intent(mContext, RewardDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        } else if(opessn.equals("xmzg")){//查看整改通知
            Intent intent = new Intent(mContext, NoticeOfRectificationDetailsActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        }else if(opessn.equals("jdxc")){//查看阶段巡查
            // Only 0 picks the selection screen; any other value, not just 1, takes the package
            // path.
            if(isNewRegionType == 0){
                Intent intent = new Intent(mContext, OwnerSelectionActivity.class);
                intent.putExtra("stageId",id);
                intent.putExtra("projectId",projectId);
                intent.putExtra("stagename",stagename);
                intent.putExtra("status",type);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, StandardPackageActivity.class);
                // The Intent is replaced when isBigcategory is exactly 1; the extras are added
                // only after this choice, so they land on whichever Intent is kept.
                if(isBigcategory == 1){
                    intent = new Intent(mContext, StandardPackageNewActivity.class);
                }
                intent.putExtra("stageId",id);
                intent.putExtra("projectId",projectId);
                // The stage name is sent three times, as packagename, title and stagename.
                intent.putExtra("packagename",stagename);
                intent.putExtra("isPackageIn",isPackageIn);
                intent.putExtra("ownerRegionMaterialId",ownerRegionMaterialId);
                intent.putExtra("title",stagename);
                intent.putExtra("stagename",stagename);
                intent.putExtra("status",type);
                mContext.startActivity(intent);
            }
        }
    }
}

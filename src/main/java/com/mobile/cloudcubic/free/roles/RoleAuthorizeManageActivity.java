/*
 * Manages role permissions in linked panes: a role grid, the permission list of the selected role,
 * and a department list whose selection fills a member list. onCreate loads roles (request 355);
 * picking a real role sends a permission request (357) and a user request (358), whose replies
 * fill mPermissions with mSelectId and mDepartments with mMembers. The adapters are built over
 * these same collections, so replies clear and refill them in place. Saving posts the selected
 * permission ids and every checked member id for roleId (20873); adding a role posts a name
 * (20872) and then reloads the grid.
 */
package com.mobile.cloudcubic.free.roles;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AssignRolePermissionsAdapter;
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.free.adapter.RoleAuthorizeManageAdapter;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.entity.RoleEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色权限：角色（RoleAuthorizeManageAdapter，末项添加角色），选中角色后显示它的权限
 * （AssignRolePermissionsAdapter，点权限项勾选）与授权员工（按部门 AuthorizedEmployeesAdapter，
 * 部门下的员工 AuthorizedEmployeesMemberAdapter，点员工勾选），保存提交角色的权限与员工
 */
public class RoleAuthorizeManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared prefix; each call appends the action name and any query parameters.
     */
    private static final String URL = "/newmobilehandle/RoleManager.ashx?action=";
    /**
     * Server roles followed by one blank RoleEntity; a tapped entry whose id is 0 opens the
     * add-role dialog instead of being selected.
     */
    private List<RoleEntity> mRoles = new ArrayList<RoleEntity>();
    /**
     * Permission groups, which can nest through each group's assign list.
     */
    private List<AssignRolePermissions> mPermissions = new ArrayList<AssignRolePermissions>();
    /**
     * Ids of checked permission children as strings; filled from isCheck on load and comma-joined
     * on save.
     */
    private ArrayList<String> mSelectId = new ArrayList<String>();
    private List<Department> mDepartments = new ArrayList<Department>();
    /**
     * Members keyed by department id. One employee id may appear under several departments, so
     * toggling and saving both walk every list and match by id.
     */
    private Map<Integer, List<DepartmentMember>> mMembers = new HashMap<Integer, List<DepartmentMember>>();
    /**
     * Members of the highlighted department, copied as references out of mMembers, so a check set
     * on one is seen in both.
     */
    private List<DepartmentMember> mShownMembers = new ArrayList<DepartmentMember>();
    private RoleAuthorizeManageAdapter mRoleAdapter;
    private AssignRolePermissionsAdapter mPermissionAdapter;
    private AuthorizedEmployeesAdapter mDepartmentAdapter;
    private AuthorizedEmployeesMemberAdapter mMemberAdapter;
    private GridView mRoleGrid;
    private ListView mDepartmentList, mMemberList;
    private TextView mCurrentTx;
    /**
     * Selected role; 0 means none is chosen yet and blocks saving.
     */
    private int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        setOperationContent("保存");
        mCurrentTx = (TextView) findViewById(R.id.role_current_tx);
        mRoleGrid = (GridView) findViewById(R.id.role_grid);
        mRoleAdapter = new RoleAuthorizeManageAdapter(this, mRoles);
        mRoleGrid.setAdapter(mRoleAdapter);
        mRoleGrid.setOnItemClickListener(this);
        // mSelectId is passed by reference, so whatever the adapter adds or removes is what
        // onIntentClick sends.
        mPermissionAdapter = new AssignRolePermissionsAdapter(this, mPermissions, mSelectId);
        ((ListView) findViewById(R.id.permission_list)).setAdapter(mPermissionAdapter);
        mDepartmentList = (ListView) findViewById(R.id.department_list);
        mDepartmentAdapter = new AuthorizedEmployeesAdapter(this, mDepartments);
        mDepartmentList.setAdapter(mDepartmentAdapter);
        mDepartmentList.setOnItemClickListener(this);
        mMemberList = (ListView) findViewById(R.id.member_list);
        mMemberAdapter = new AuthorizedEmployeesMemberAdapter(this, mShownMembers);
        mMemberList.setAdapter(mMemberAdapter);
        mMemberList.setOnItemClickListener(this);
        // Only roles load up front; permissions and members wait for a role to be picked.
        getRoles();
    }

    private void getRoles() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(URL + "list", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All three lists share this listener and are told apart by the parent view; the member
        // list is the fallback branch.
        if (parent == mRoleGrid) {
            RoleEntity role = mRoles.get(position);
            // An id of 0 marks the add-role entry.
            if (role.id == 0) {
                addRole();
            } else {
                roleId = role.id;
                mCurrentTx.setText("当前角色：" + role.name);
                // Permissions (357) and users (358) are requested together; their replies can
                // arrive in either order and fill separate panes.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(URL + "permissionlist&roleId=" + roleId, 357, this);
                _Volley().volleyRequest_GET(URL + "userlist&roleId=" + roleId, 358, this);
            }
        } else if (parent == mDepartmentList) {
            // Single selection: every department's checkId is cleared, then the tapped one is
            // marked.
            for (Department department : mDepartments) {
                department.checkId = 0;
            }
            mDepartments.get(position).checkId = 1;
            mShownMembers.clear();
            // bindUsers puts a list for every department id, so this lookup finds the tapped
            // department's members.
            mShownMembers.addAll(mMembers.get(mDepartments.get(position).id));
            mDepartmentAdapter.notifyDataSetChanged();
            mMemberAdapter.notifyDataSetChanged();
        } else {
            DepartmentMember member = mShownMembers.get(position);
            // Toggle: a member checked as 1 becomes 0, any other value becomes 1.
            int checkId = member.checkId == 1 ? 0 : 1;
            // The new state is written to every copy of the employee, e.g. someone listed under
            // two departments shows the same check in both.
            for (List<DepartmentMember> members : mMembers.values()) {
                for (DepartmentMember other : members) {
                    if (other.id == member.id) {
                        other.checkId = checkId;
                    }
                }
            }
            mMemberAdapter.notifyDataSetChanged();
        }
    }

    /** 添加角色：输入名称 */
    private void addRole() {
        // Built in code and handed to the dialog as its body.
        final EditText edit = new EditText(this);
        edit.setHint("请输入角色名称");
        new AlertDialog(this).builder().setTitle("添加角色").setView(edit).setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<String, String>();
                        // The name is trimmed and posted; an empty name is still sent.
                        map.put("name", edit.getText().toString().trim());
                        setLoadingDiaLog(true);
                        // The reply, code 20872, shows the server message and reloads the role
                        // grid.
                        _Volley().volleyStringRequest_POST(URL + "add", 20872, map, RoleAuthorizeManageActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    // The cancel handler is empty, so nothing is sent.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /** 保存当前角色的权限与授权员工 */
    @Override
    protected void onIntentClick(View view) {
        // Saving needs a selected role; the add-role entry never sets roleId.
        if (roleId == 0) {
            ToastUtils.showShortToast(this, "请选择角色");
            return;
        }
        // Checked member ids are gathered across all departments without duplicates, e.g. employee
        // 5 checked under two departments is sent once.
        List<String> userIds = new ArrayList<String>();
        for (List<DepartmentMember> members : mMembers.values()) {
            for (DepartmentMember member : members) {
                if (member.checkId == 1 && !userIds.contains(member.id + "")) {
                    userIds.add(member.id + "");
                }
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // Both values are comma-joined strings; an empty selection sends an empty string.
        map.put("permissionIds", TextUtils.join(",", mSelectId));
        map.put("userIds", TextUtils.join(",", userIds));
        setLoadingDiaLog(true);
        // roleId goes in the query and the lists in the form body; the 20873 reply falls to the
        // final else branch.
        _Volley().volleyStringRequest_POST(URL + "setpermission&roleId=" + roleId, 20873, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 status shows msg and returns, so no list is changed for that request.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            mRoles.clear();
            // rows is parsed straight into RoleEntity objects, and the blank add-role entry is
            // appended after them so it is always the last cell.
            mRoles.addAll(JSON.parseArray(object.getJSONObject("data").getString("rows"), RoleEntity.class));
            mRoles.add(new RoleEntity());
            mRoleAdapter.notifyDataSetChanged();
        } else if (requestCode == 357) {
            mPermissions.clear();
            // Cleared with the permissions so ids of the previously selected role are not carried
            // into the next save.
            mSelectId.clear();
            mPermissions.addAll(JSON.parseArray(object.getJSONObject("data").getString("rows"), AssignRolePermissions.class));
            // Rebuilds mSelectId from the isCheck flags before the adapter redraws.
            collectChecked(mPermissions);
            mPermissionAdapter.notifyDataSetChanged();
        } else if (requestCode == 358) {
            bindUsers(object.getJSONObject("data").getJSONArray("rows"));
        } else if (requestCode == 20872) {
            ToastUtils.showShortToast(this, object.getString("msg"));
            getRoles();
        } else {
            ToastUtils.showShortToast(this, object.getString("msg"));
        }
    }

    /** 已有的权限记入选中 id（含下级分组） */
    private void collectChecked(List<AssignRolePermissions> groups) {
        for (AssignRolePermissions group : groups) {
            // Null children and assign lists are replaced with empty ones on the groups
            // themselves, so this loop and the recursion can iterate them.
            if (group.children == null) {
                group.children = new ArrayList<AssignRoleChild>();
            }
            if (group.assign == null) {
                group.assign = new ArrayList<AssignRolePermissions>();
            }
            for (AssignRoleChild child : group.children) {
                // Only isCheck equal to 1 counts as granted.
                if (child.isCheck == 1) {
                    mSelectId.add(child.id + "");
                }
            }
            // Depth-first into nested groups; e.g. a group with two checked children and a
            // subgroup with one checked child adds three ids.
            collectChecked(group.assign);
        }
    }

    /** 部门与部门下的员工，第一个部门的员工先显示 */
    private void bindUsers(JSONArray rows) {
        // All three collections are reset together so mShownMembers never holds members of an old
        // department list.
        mDepartments.clear();
        mMembers.clear();
        mShownMembers.clear();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Department department = new Department();
            department.id = row.getIntValue("id");
            department.name = row.getString("name");
            // personCount is the server's count and is not derived from the members array.
            department.number = row.getIntValue("personCount");
            List<DepartmentMember> members = new ArrayList<DepartmentMember>();
            JSONArray users = row.getJSONArray("members");
            for (int j = 0; users != null && j < users.size(); j++) {
                JSONObject user = users.getJSONObject(j);
                DepartmentMember member = new DepartmentMember();
                member.id = user.getIntValue("id");
                member.name = user.getString("name");
                member.img = user.getString("avatars");
                // Each member records its department name in company.
                member.company = department.name;
                member.positionStr = user.getString("roleName") == null ? "" : user.getString("roleName");
                // Every member gets the same fixed colour components.
                member.colorR = 56;
                member.colorG = 111;
                member.colorB = 168;
                // checkId 1 is what the toggle and onIntentClick treat as checked.
                member.checkId = user.getIntValue("checkId");
                members.add(member);
            }
            // A department without a members array still gets an empty list, so lookups by its id
            // find an entry.
            mMembers.put(department.id, members);
            mDepartments.add(department);
        }
        // The first department is highlighted and its members shown by default; with no
        // departments both panes stay empty.
        if (!mDepartments.isEmpty()) {
            mDepartments.get(0).checkId = 1;
            mShownMembers.addAll(mMembers.get(mDepartments.get(0).id));
        }
        mDepartmentAdapter.notifyDataSetChanged();
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failed request only hides the dialog and reports the error; all lists keep their
        // previous contents.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must provide role_current_tx, role_grid, permission_list, department_list and
        // member_list.
        setContentView(R.layout.free_roles_roleauthorizemanage_activity);
    }

    @Override
    protected String setTitleString() {
        return "角色权限";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}

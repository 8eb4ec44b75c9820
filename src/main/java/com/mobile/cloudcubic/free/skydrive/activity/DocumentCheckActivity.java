/*
 * Browses a company's document store as a folder tree inside one activity. The root request (tag
 * 357) lists top-level categories. Tapping a folder starts this activity again with extras that
 * onNewIntent reads, which turns them into a paged POST (tag 355) whose rows Bind parses.
 * indexInfoList is the breadcrumb stack that back handling pops, idMap caches a copy of each
 * level's rows by folder id, and projectIdMap keeps each level's project id, so going back can
 * redraw without a request. mFileType, set when a root category is opened, becomes the action of
 * every later page request.
 */
package com.mobile.cloudcubic.free.skydrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.skydrive.adapter.DocumentAdapter;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.free.skydrive.bean.IndexInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private String mCompanyCode;
    /**
     * Search text sent as the "keyword" form field; reset to "" when a folder is opened or the
     * list is pulled down.
     */
    private String mEditcon;
    private PullToRefreshScrollView mScrollView;
    private DocumentAdapter documentAdapter;
    /**
     * The adapter was built on this list, so it is only cleared and refilled in place, never
     * reassigned; cache entries are separate copies of it.
     */
    private List<DocumentInfo> documentInfoList = new ArrayList<>();
    private ListViewScroll documentLv;
    /**
     * Stays -1 in this class (onItemClick's parameter shadows it); it is the root breadcrumb's
     * lastId, the idMap key of the root list and the value onNewIntent compares against to hide
     * search at root.
     */
    private int id = -1;
    /**
     * 1-based page number; when it is 1, Bind clears the list before appending, and any higher
     * value appends.
     */
    private int pageIndex = 1;
    /**
     * Folder id to a snapshot of that level's rows, holding every page loaded so far; the root
     * category list sits under -1.
     */
    private HashMap<Integer, List<DocumentInfo>> idMap = new HashMap<>();
    private String titleName;
    private int folderId;
    /**
     * Breadcrumb stack whose first entry is the root, so a size of 1 means "at root" and a larger
     * size selects paging instead of the root reload.
     */
    private List<IndexInfo> indexInfoList = new ArrayList<>();
    private SearchView searchView;
    /**
     * Project id sent with page requests for the current folder; 0 when none was given.
     */
    private int projectid;
    /**
     * Project id each opened level was requested with, keyed by folder id.
     */
    private HashMap<Integer, Integer> projectIdMap = new HashMap<>();
    /**
     * Used as the action parameter of getData; it stays null until a root category has been
     * tapped.
     */
    private String mFileType;
    /**
     * Branch-office value sent by getData; set once in initViews.
     */
    private String mBranchOfficeInfo;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_skydrive_document_check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
        // Used as the subdomain of every request URL, so each request goes to the company's own
        // host.
        mCompanyCode = getIntent().getStringExtra("mCompanyCode");
        initViews();
        setLoadingDiaLog(true);
        // The root list is loaded with the stored local branch-office preference, whereas getData
        // uses mBranchOfficeInfo; the reply arrives in onSuccess under tag 357.
        _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".skyfiles.example/" +
                "ajaxsql/GetDocumentList.ashx?" +
                "action=getdocumentlist" +
                "&version=" + 1 +
                "&mobile=" + Utils.getUsername(this) +
                "&branchOfficeInfo=" + SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_localBranchOfficeInfo"), 357, this);
    }

    private void initViews() {
        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索文件名字");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String con) {
                // Strips the "&keyword=" prefix the search view may add, e.g. "&keyword=plan"
                // becomes "plan".
                mEditcon = con.replace("&keyword=", "");
                // A new search restarts at page 1 so Bind replaces rather than appends.
                pageIndex = 1;
                getData();
            }
        });

        // Hidden at root; onNewIntent shows it again when a folder level is opened.
        searchView.setVisibility(View.GONE);

        documentLv = findViewById(R.id.lv_document);
        ScrollConstants.setListViewEmpty(documentLv, this);
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled and routed to onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        documentAdapter = new DocumentAdapter(this, documentInfoList);
        documentLv.setAdapter(documentAdapter);
        documentLv.setOnItemClickListener(this);
        // Seeds the breadcrumb with the root entry (lastId -1), which every size check relies on.
        IndexInfo indexInfo = new IndexInfo();
        indexInfo.lastId = id;
        indexInfo.titleString = "文档管理";
        indexInfoList.add(indexInfo);

        // The 999999999 value is sent as "0"; any other value is sent as its decimal text.
        if( PermissionUtils.getSignPermission(DocumentCheckActivity.this, "permission_params_main_branchOfficeInfo") == 999999999){
            mBranchOfficeInfo = "0";
        } else{
            mBranchOfficeInfo = PermissionUtils.getSignPermission(DocumentCheckActivity.this, "permission_params_main_branchOfficeInfo") + "";
        }
    }

    /**
     * Requests one page of the current folder; it depends on mFileType, folderId, projectid,
     * pageIndex and mEditcon already being set.
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keyword", mEditcon);
        // The reply comes back under tag 355 and is handed to Bind unless the status is 500.
        _Volley().volleyRequest_POST_PAGE("https://" + mCompanyCode + ".skyfiles.example/" +
                "ajaxsql/GetDocumentList.ashx?" +
                "action=" + mFileType +
                "&mobile=" + Utils.getUsername(this) +
                "&branchOfficeInfo=" + mBranchOfficeInfo +
                "&folderid=" + folderId +
                "&projectid=" + projectid, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down also clears the search box, so the reload below drops the keyword too.
        searchView.setClear();
        // Inside a folder, the first page is reloaded; at root, the category list is requested
        // again.
        if (indexInfoList.size() > 1) {
            pageIndex = 1;
            mEditcon = "";
            getData();
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".skyfiles.example/" +
                    "ajaxsql/GetDocumentList.ashx?" +
                    "action=getdocumentlist" +
                    "&version=" + 1 +
                    "&mobile=" + Utils.getUsername(this) +
                    "&branchOfficeInfo=" + SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_localBranchOfficeInfo"), 357, this);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Inside a folder, the next page is fetched and Bind appends it; at root there is no
        // paging, so the category list is reloaded.
        if (indexInfoList.size() > 1) {
            pageIndex++;
            getData();
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".skyfiles.example/" +
                    "ajaxsql/GetDocumentList.ashx?" +
                    "action=getdocumentlist" +
                    "&version=" + 1 +
                    "&mobile=" + Utils.getUsername(this) +
                    "&branchOfficeInfo=" + SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_localBranchOfficeInfo"), 357, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing id defaults to -1, the root key, which keeps search hidden for the root level.
        int nowId = intent.getIntExtra("id", -1);
        if (nowId == id) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        // The title falls back to the default when the intent carries no "titleName".
        setTitleContent(TextUtils.isEmpty(intent.getStringExtra("titleName")) ? "文档管理" : intent.getStringExtra("titleName"));
        int getId = intent.getIntExtra("getId", 0);
        // getId 1 marks back navigation: redraw from the cache and point folderId at that level.
        // Anything else opens a new folder.
        if (1 == getId) {
            folderId = nowId;
            // Levels never recorded in projectIdMap, such as the root, get project id 0.
            projectid = projectIdMap.get(nowId) != null ? projectIdMap.get(nowId) : 0;
            //读取
            if (idMap.get(nowId) != null) {
                // The cached rows are copied into the adapter list, leaving the cache entry
                // untouched when the list is cleared later.
                List<DocumentInfo> mList = idMap.get(nowId);
                documentInfoList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    documentInfoList.add(mList.get(i));
                }
                documentAdapter.notifyDataSetChanged();
            } else {
                // With nothing cached for this id, the root category list is requested instead.
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".skyfiles.example/" +
                        "ajaxsql/GetDocumentList.ashx?" +
                        "action=getdocumentlist" +
                        "&version=" + 1 +
                        "&mobile=" + Utils.getUsername(this) +
                        "&branchOfficeInfo=" + SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_localBranchOfficeInfo"), 357, this);
            }
        } else {
            // When present, a "name" extra overrides the title chosen above.
            titleName = intent.getStringExtra("name");
            folderId = intent.getIntExtra("id", 0);
            projectid = intent.getIntExtra("projectid", 0);
            // Recorded so that a later back navigation to this folder can restore its project id.
            projectIdMap.put(folderId, projectid);
            if (titleName != null) {
                setTitleContent(titleName);
            }
            // Opening a folder always starts at page 1 with no keyword, so Bind replaces the
            // previous level's rows.
            pageIndex = 1;
            mEditcon = "";
            getData();
        }
    }

    @Override
    protected void onBackClick(View view) {
        // Example: stack [root(-1), A(12), B(30)] relaunches with id 12, getId 1 and title A, then
        // pops B, leaving [root, A]; at root the activity finishes.
        if (indexInfoList.size() > 1) {
            int newId = indexInfoList.get(indexInfoList.size() - 2).lastId;
            Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
            intent.putExtra("id", newId);
            intent.putExtra("getId", 1);
            intent.putExtra("titleName", indexInfoList.get(indexInfoList.size() - 2).titleString);
            startActivity(intent);
            indexInfoList.remove(indexInfoList.size() - 1);
        } else {
            finish();
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Runs for every tag, including the view-log request 9778 that has no branch below.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            // For page requests only status 500 counts as an error; any other status is bound.
            if (obj.getIntValue("status") == 500) {
                DialogBox.alert(this, obj.getString("msg"));
            } else {
                Bind(result);
            }
        } else if( tag == 357){
            JSONObject obj = Utils.jsonIsTrue(result);
            // The root list, unlike page requests, is accepted only on status 200.
            if( obj.getIntValue("status") == 200 ){
                documentInfoList.clear();
                JSONArray array = JSON.parseArray( obj.getString("rows") );
                if( array != null ){
                    for( int i=0;i<array.size();i++ ){
                        JSONObject item = JSON.parseObject( array.get( i ).toString() );
                        if( item != null ){
                            DocumentInfo mInfo = new DocumentInfo();
                            // Root entries get id 0 and isfolder 1, which onItemClick reads as a
                            // category whose code becomes mFileType.
                            mInfo.id = 0;
                            mInfo.name = item.getString("name");
                            mInfo.code = item.getString("code");
                            // Marked as a panorama whenever isVR is non-empty; the raw string is
                            // kept as the path to open.
                            mInfo.isPanorama = !TextUtils.isEmpty(item.getString("isVR")) ? 1 : 0;
                            mInfo.panoramaStr = item.getString("isVR");
                            mInfo.downLoad = item.getIntValue("downLoad");
                            mInfo.isfolder = 1;
                            documentInfoList.add(mInfo);
                        }
                    }
                }
                documentAdapter.notifyDataSetChanged();
                // A copy is cached under the root key -1 so clearing documentInfoList later cannot
                // empty the cache.
                List<DocumentInfo> listNew = new ArrayList<>();
                for (int i = 0; i < documentInfoList.size(); i++) {
                    listNew.add(documentInfoList.get(i));
                }
                idMap.put(id, listNew);
            } else{
                DialogBox.alert(this, obj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures only stop the loading state and report the error; the list and the caches stay
        // as they were.
        Config.setRequestFailure(this, error);
    }

    /**
     * Parses one page of folder rows into documentInfoList and refreshes the cache for folderId.
     */
    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        if (pageIndex == 1) {
            documentInfoList.clear();
        }
        JSONArray array = JSON.parseArray(obj.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = JSON.parseObject(array.get(i).toString());
                if (item != null) {
                    DocumentInfo info = new DocumentInfo();
                    info.id = item.getIntValue("ID");
                    info.projectid = item.getIntValue("projectid");
                    info.isfolder = item.getIntValue("isfolder");
                    info.isPanorama = !TextUtils.isEmpty(item.getString("isVR")) ? 1 : 0;
                    info.panoramaStr = item.getString("isVR");

                    info.name = item.getString("name");
                    info.createTime = item.getString("createTime");
                    info.filepath = item.getString("filepath");
                    // An empty size is kept as is; otherwise it is read as a long and formatted,
                    // and if that throws, the raw text is kept.
                    if (TextUtils.isEmpty(item.getString("filesize"))) {
                        info.filesize = item.getString("filesize");
                    } else {
                        try {
                            info.filesize = new GetFileSize().FormentFileSize(item.getLong("filesize"));
                        } catch (Exception e) {
                            info.filesize = item.getString("filesize");
                        }
                    }
                    info.personnelName = item.getString("personnelName");
                    documentInfoList.add(info);
                }
            }
        }
        documentAdapter.notifyDataSetChanged();
        List<DocumentInfo> listNew = new ArrayList<>();
        for (int i = 0; i < documentInfoList.size(); i++) {
            listNew.add(documentInfoList.get(i));
        }
        // Stored under the current folder, so back navigation restores every page loaded so far.
        idMap.put(folderId, listNew);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isfolder 0 marks a file, which is opened for preview; anything else is treated as a
        // folder.
        if (documentInfoList.get(position).isfolder == 0) {
            //文件预览
            _Volley().volleyStringRequest_GET("https://" + mCompanyCode + ".skyfiles.example/" +
                    "ajaxHandle/synchronization/JCallBackSynchronizationHandler.ashx?" +
                    "action=app" +
                    "&controller=addLookDocumentDataLog" +
                    "&documentId=" + documentInfoList.get(position).id +
                    "&mobile=" + Utils.getUsername(this), 9778, this);
            if (documentInfoList.get(position).isPanorama == 1) {
                startActivity(new Intent(this, Make720FindWebViewNewActivity.class)
                        .putExtra("path", documentInfoList.get(position).panoramaStr)
                        .putExtra("title", documentInfoList.get(position).name));
            } else {
                // Every row, folders included, is passed so that position still indexes the tapped
                // entry in the loader's list.
                List<FileProjectDynamic> fileList = new ArrayList<>();
                for (int i = 0; i < documentInfoList.size(); i++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = documentInfoList.get(i).filepath;
                    fileProjectDynamic.fileName = documentInfoList.get(i).name;
                    fileProjectDynamic.size = documentInfoList.get(i).filesize;
                    fileProjectDynamic.downLoad = documentInfoList.get(i).downLoad;
                    fileList.add(fileProjectDynamic);
                }
                FileLoaderUtil.getInstance(this).mFindFile( fileList, position, "文件预览" );
            }
        } else {
            int itemId = documentInfoList.get(position).id;
            String name = documentInfoList.get(position).name;
            // Id 0 marks a root category: its code becomes mFileType before launching, so the next
            // getData uses it as the action.
            if (itemId == 0) {
                mFileType = documentInfoList.get(position).code;
                Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                intent.putExtra("id", itemId);
                intent.putExtra("projectid", documentInfoList.get(position).projectid);
                intent.putExtra("titleName", name);
                startActivity(intent);
            } else {
                Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                intent.putExtra("id", itemId);
                intent.putExtra("projectid", documentInfoList.get(position).projectid);
                intent.putExtra("titleName", name);
                startActivity(intent);
            }
            // The breadcrumb is pushed after the launch, and back handling pops it again.
            IndexInfo indexInfo = new IndexInfo();
            indexInfo.lastId = itemId;
            indexInfo.titleString = name;
            indexInfoList.add(indexInfo);
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Hardware back mirrors onBackClick and consumes the key inside a folder; at root the
        // default handling runs.
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if (indexInfoList.size() > 1) {
                int newId = indexInfoList.get(indexInfoList.size() - 2).lastId;
                Intent intent = new Intent(DocumentCheckActivity.this, DocumentCheckActivity.class);
                intent.putExtra("id", newId);
                intent.putExtra("getId", 1);
                intent.putExtra("titleName", indexInfoList.get(indexInfoList.size() - 2).titleString);
                startActivity(intent);
                indexInfoList.remove(indexInfoList.size() - 1);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String setTitleString() {
        // Default title, also pushed as the root breadcrumb's title.
        return "文档管理";
    }
}

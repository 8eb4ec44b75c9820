/*
 * Decides from a request URL alone whether it matches a fixed set of list, detail and tab
 * endpoints, using plain substring tests. No state is kept, so the answer depends only on the
 * string passed in.
 */
package com.mobile.cloudcubic.utils;


public class CacheUrlUtil {

    /**
     * Returns true as soon as any fragment matches and false otherwise; a null url throws
     * NullPointerException at the first contains call.
     */
    public static boolean getIsCache(String url) {
        if (url.contains("/calenderprogrammev1.ashx?action=list")
                || url.contains("/api/Delay/list")
                || url.contains("/api/MyConstructionSite/GetevaluationList")
                || url.contains("/api/MyConstructionSite/GetMyProjectCommentChildPFList")
                || url.contains("/newmobilehandle/projectdynamic.ashx?action=dynamicdetailv1&version=1")
                || url.contains("/api/ConstructionScheduleDetail/detail")
                || url.contains("/api/ConstructionScheduleDetail/getfullnodename")
                || url.contains("/api/ConstructionScheduleDetail/dynamicinfo")
                || url.contains("/api/Acceptance/list")
                || url.contains("/api/ConstructionAccept/GetList?projectId")
                || url.contains("/api/ProjectRemould/list")
                || url.contains("/newmobilehandle/ProjectRemould.ashx?action=detailv1&id=")
                || url.contains("/api/ProjectRemould/detailtrack")
                || url.contains("/api/Y_project/GetGongdiProjectTab?isRrefresh=")
                || url.contains("/api/Dynamic/GetProjectDynamic?isTab=0&projectId=")
                || url.contains("/newmobilehandle/projectdynamic.ashx?action=constructionschedule&version=1")
                || url.contains("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionschedule")
                || url.contains("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs")
                || url.contains("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibslist")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=list")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=reportlist")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=morescreen")
                || url.contains("/mobileHandle/myproject/myprojectlist.ashx?action=merchandislist")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=morescreen")
                || url.contains("/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo")
                || url.contains("/mobileHandle/myproject/myprojectlist.ashx?action=getpietab")
                || url.contains("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list")
                || url.contains("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getpayplan")
                || url.contains("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk")

                || url.contains("/mobileHandle/client/myclientList.ashx?action=designproject")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=designmorescreen")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=myworksite")
                || url.contains("/mobileHandle/client/myclientList.ashx?action=gdscreen")) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Same job picker and 1848 result as its parent; only the title differs.
 */
package com.mobile.cloudcubic.free.process;

/**
 * 选择项目相关人员的岗位：同选择岗位（返回 1848：positionId、jobId、jobName），只是标题不同
 */
public class CheckProjectRelatedPersonActivity extends CheckProjectJobActivity {

    @Override
    protected String setTitleString() {
        return "项目相关人员";
    }
}

/*
 * Returns fixed JSON strings for the points screens: total points, sign-in state, task list, rules
 * text, history and a task tip. Every method takes no input and shares no state, so each call
 * yields the same text. All six use one envelope: a "code" of "1000", an empty "msg" and a "data"
 * object. Every value, including counts, sort keys and flags, is a JSON string rather than a
 * number or boolean, so readers must convert them.
 */
package com.talvalio.points;

/**
 * PointsJsonBase declares nothing, so all the content lives in these static methods.
 */
public class PointsJson extends PointsJsonBase {

    /**
     * totalIntegral is "1234", and totalIntegralTip holds an HTML font tag, so it needs rich-text
     * rendering to show in red.
     */
    public static String totalIntegralJson(){
        return "{" +
                "    \"code\": \"1000\"," +
                "    \"msg\": \"\"," +
                "\"data\": {" +
                "    \"totalIntegral\": \"1234\"," +
                "    \"totalIntegralTip\": \"<font color='red'>您的积分可以兑换10元现金哦</font>\"" +
                "    }" +
                "}";
    }


    /**
     * Describes a user who has not signed in yet: isSignIn is "false" and currentSignInPoints is
     * "6", matching the +6 in currentSignInTip.
     */
    public static String signInJson(){
        return "{" +
                "    \"code\": \"1000\"," +
                "    \"msg\": \"\"," +
                "\"data\": {" +
                "    \"currentSignInTip\": \"签到+6\"," +
                "    \"nextSignInTip\": \"连续签到+7\"," +
                "    \"currentSignInPoints\": \"6\"," +
                "    \"isSignIn\": \"false\"" +
                "    }" +
                "}";
    }




    /**
     * Six tasks: five with taskType "1" and pointsSort "1" to "5", and one with taskType "2". Four
     * use actionType jumpLocal, one uses jumpWeb (the only one with a non-empty actionHtml) and
     * one uses showTip. The \n escapes sit between tokens, so they are only whitespace.
     */
    public static String pointsTaskJson(){
        return "{\n" +
                "    \"code\": \"1000\",\n" +
                "    \"msg\": \"\",\n" +
                "    \"data\": {\"pointsTaskList\":[\n" +
                "        {\n" +
                "            \"taskType\": \"1\",\n" +
                "            \"taskTypeName\": \"新手任务\",\n" +
                "            \"taskTypeSort\": \"1\",\n" +
                "            \"pointsSort\": \"1\",\n" +
                "            \"pointsCode\": \"taskMeSex\",\n" +
                "            \"pointsName\": \"完善个人信息\",\n" +
                "            \"pointsTip\": \"任务奖励50分\",\n" +
                "            \"actionType\": \"jumpLocal\",\n" +
                "            \"actionHtml\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"taskType\": \"1\",\n" +
                "            \"taskTypeName\": \"新手任务\",\n" +
                "            \"taskTypeSort\": \"1\",\n" +
                "            \"pointsSort\": \"2\",\n" +
                "            \"pointsCode\": \"taskEditCarModel\",\n" +
                "            \"pointsName\": \"完善车型\",\n" +
                "            \"pointsTip\": \"任务奖励60分\",\n" +
                "            \"actionType\": \"jumpLocal\",\n" +
                "            \"actionHtml\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"taskType\": \"1\",\n" +
                "            \"taskTypeName\": \"新手任务\",\n" +
                "            \"taskTypeSort\": \"1\",\n" +
                "            \"pointsSort\": \"3\",\n" +
                "            \"pointsCode\": \"taskWebRefuel\",\n" +
                "            \"pointsName\": \"首次办理加油\",\n" +
                "            \"pointsTip\": \"任务奖励200分\",\n" +
                "            \"actionType\": \"jumpWeb\",\n" +
                "            \"actionHtml\": \"http://m.carservice.example\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"taskType\": \"1\",\n" +
                "            \"taskTypeName\": \"新手任务\",\n" +
                "            \"taskTypeSort\": \"1\",\n" +
                "            \"pointsSort\": \"4\",\n" +
                "            \"pointsCode\": \"taskAddCar\",\n" +
                "            \"pointsName\": \"添加车辆\",\n" +
                "            \"pointsTip\": \"任务奖励100分\",\n" +
                "            \"actionType\": \"jumpLocal\",\n" +
                "            \"actionHtml\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"taskType\": \"1\",\n" +
                "            \"taskTypeName\": \"新手任务\",\n" +
                "            \"taskTypeSort\": \"1\",\n" +
                "            \"pointsSort\": \"5\",\n" +
                "            \"pointsCode\": \"taskDrivingLicenseQueryScore\",\n" +
                "            \"pointsName\": \"驾照查分\",\n" +
                "            \"pointsTip\": \"任务奖励110分\",\n" +
                "            \"actionType\": \"jumpLocal\",\n" +
                "            \"actionHtml\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"taskType\": \"2\",\n" +
                "            \"taskTypeName\": \"日常任务\",\n" +
                "            \"taskTypeSort\": \"2\",\n" +
                "            \"pointsSort\": \"1\",\n" +
                "            \"pointsCode\": \"taskSign\",\n" +
                "            \"pointsName\": \"签到\",\n" +
                "            \"pointsTip\": \"\",\n" +
                "            \"actionType\": \"showTip\",\n" +
                "            \"actionHtml\": \"\"\n" +
                "        }\n" +
                "    ]}\n" +
                "}";
    }



    /**
     * pointsDesc mixes h1 and br tags with \n escapes, which put raw line breaks inside the string
     * value itself rather than between tokens.
     */
    public static String pointsRulesJson(){
        return "{" +
                "    \"code\": \"1000\"," +
                "    \"msg\": \"\"," +
                "\"data\": {" +
                "    \"pointsDesc\": \"<h1>积分奖励规则</h1>\n" +
                "-   用户第一天登录，可以获取5个积分，之后连续每天登录可以获得每天+1的积分奖励；<br>\n" +
                "-   累计达到10个积分以后，每10天增长1个积分；<br>\n" +
                "-   累计达到25个分后保持；<br>\n" +
                "-   如果连续时间被中断，则重新从5开始计算；<br>\n" +
                "-   日期时间按自然日算。\"" +
                "    }" +
                "}";
    }

    /**
     * hasMore is "true"; the two entries carry pointsTip text of +50 and -50, and pointsTime uses
     * a full-width colon between hour and minute.
     */
    public static String pointsHistoryJson(){
        return "{\n" +
                "    \"code\": \"1000\",\n" +
                "    \"msg\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"hasMore\": \"true\",\n" +
                "        \"pointsHistoryList\": [\n" +
                "            {\n" +
                "                \"pointsContent\": \"完善个人信息（头像）\",\n" +
                "                \"pointsTime\": \"2016-11-21 18：29\",\n" +
                "                \"pointsTip\": \"积分  +50分\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"pointsContent\": \"兑换违章优惠券\",\n" +
                "                \"pointsTime\": \"2016-11-21 18：29\",\n" +
                "                \"pointsTip\": \"积分  -50分\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
    }

    /**
     * data holds a single "tip"; its trailing \n comes after the closing quote, so it is only
     * whitespace.
     */
    public static String taskTipJson(){
        return "{" +
                "    \"code\": \"1000\"," +
                "    \"msg\": \"\"," +
                "\"data\": {" +
                "    \"tip\": \"完成任务）+5\"\n" +
                "    }" +
                "}";
    }


}

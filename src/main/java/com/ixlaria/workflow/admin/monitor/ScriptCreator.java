/*
 * Builds one HTML page as text in m_buf that draws a process map: each activity becomes an
 * absolutely positioned icon with a label under it, and each transition becomes a call to the line
 * and polygon functions of the included Graphic.js. The constructor writes the page head. handle()
 * then appends a script block of transition drawing calls, the body with every activity's icon and
 * label, and a hidden detail panel, after which the caller reads m_buf. Transitions are drawn in
 * list order, and pointMap keeps the endpoints and corners already used so that a later bent
 * transition can be moved 5 pixels off a point that is taken.
 */
package com.ixlaria.workflow.admin.monitor;

import java.awt.Point;
import java.util.HashMap;

/**
 * <p>Description:输出流程监控页面，主要是javascript代码，
 *    功能就是在页面中输出用于表示流程的节点、连线方向箭头以及节点文字
 * </p>
 */
public class ScriptCreator
{
    /**
     * imageSize 长宽分别为40像素的图片
     */
    private int imageSize = 40;
    /**
     * Holds the whole page. It is appended to in this order: constructor, handle(), and no method
     * here resets it, so calling handle() twice appends a second body.
     */
    public StringBuffer m_buf;
    private int m_lineWidth = 1;
    //流程图节点距离屏幕左端、顶端的距离
    private int m_left;
    private int m_top;
    private ActivitiesImpl m_sList;
    private TransitionsImpl m_cList;
    //箭头两腰与箭身之间的夹角（角度）
    private double angle;
    //箭头斜边的长度，因为流程图中的箭头是等腰三角形，其腰长度为hypotenuseSize
    private int hypotenuseSize;
    //缩放比率
    public double m_zoomQuotiety;
    private String imagePath;
    private byte fontSize;
    private int textHeight = 30;
    private String fontType;
    private String contextPath = null;
    /**
     * Maps an x coordinate to a y coordinate, both as Long, for line endpoints and corners already
     * drawn. Only one y is kept per x, so a later point with the same x replaces the earlier y.
     */
    private HashMap pointMap = new HashMap();

    /**
     * 构造函数
     * @param sContextPath
     * @param acts
     * @param trans
     */
    public ScriptCreator(String sContextPath, ActivitiesImpl acts, TransitionsImpl trans)
    {
        contextPath = sContextPath;
        m_left = 0;
        m_top = 0;
        m_sList = acts;
        m_cList = trans;
        m_buf = new StringBuffer();
        angle = 20.0;
        hypotenuseSize = 10;
        m_zoomQuotiety = 1;
        // Icons are read from this folder. getActivityImgUrl adds "/type_state.gif" to it.
        imagePath = contextPath + "/framework/images/laimg";
        fontSize = 10;
        fontType = "宋体";
        // The page opens with a head that loads Graphic.js, so the drawing calls that handle()
        // writes later can use its functions.
        m_buf.append("<HTML>\r\n");
        m_buf.append("<HEAD>\r\n");
        m_buf.append("<TITLE> Process Monitor </TITLE>\r\n");
        m_buf.append("<style type=\"text/css\">\r\n");        
        m_buf.append("</style>\r\n");
        m_buf.append("<script type='text/javascript' src='"+contextPath+"/framework/common/js/Graphic.js'></script>\r\n");
        m_buf.append("</HEAD>\r\n");
    }

    /**
     * 计算状态文字的位置
     * @param activity
     * @return
     */
    private Point getStateTextPosition(ActivityImpl activity)
    {
        Point textPoint = new Point();
        // Centres a label whose width is name length × 2 × fontSize under the 40-pixel icon. For a
        // 3-character name: (40 − 60) / 2 = −10, so the label starts 10 pixels left of the icon.
        textPoint.x = activity.getX() + m_left + (imageSize - activity.getName().length() * 2 * fontSize) / 2;
        // The label starts 2 pixels below the bottom edge of the icon.
        textPoint.y = activity.getY() + m_top + imageSize + 2;
        return textPoint;
    }

    /**
     * 画状态，图片在上，文字在图片的下面
     * @param activity
     */
    private void handleState(ActivityImpl activity)
    {

        String imgUrl = getActivityImgUrl(activity);
        String link = null;

        String strType = activity.getType();

        //类型为1且当前状态为2或3时才生成详细信息链接
        if("1".equals(activity.getType())&&
           ("2".equals(activity.getCurrentState())||
            "3".equals(activity.getCurrentState())))
        {
            // The detail link is "activityInstanceId;processInstanceId". drawImage passes it to
            // showDetail in the onclick handler.
            link = activity.activityInstanceId+";"+activity.processInstanceId;
        }
        // The icon is placed at the raw activity coordinates, and the label position adds m_left
        // and m_top. Both offsets are 0 as set in the constructor.
        drawImage(m_buf, imgUrl, activity.getX(), activity.getY(), link, "");
        // The label box is name length × 20 pixels wide, e.g. 60 for a 3-character name, which
        // matches the centring arithmetic in getStateTextPosition. drawText then scales it by the
        // zoom ratio.
        drawText(m_buf, activity.getName(), fontSize, fontType, getStateTextPosition(activity).x,
                 getStateTextPosition(activity).y, (activity.getName().length() * 2) * 10, textHeight);
    }

    /**
     * 画两个节点之间的连线及箭头
     * @param transition
     */
    private void handleTransition(TransitionImpl transition)
    {
        String strFrom = null;
        String strTo = null;
        // Either end can be null if the id is not in the activity list. Nothing is drawn for the
        // transition then, because both drawing branches need both ends.
        ActivityImpl sFrom = m_sList.getActivityByID(transition.getFromStateID());
        ActivityImpl sTo = m_sList.getActivityByID(transition.getToStateID());
        String StateColor = "#000000";

        String strDes = transition.getDescription();
        int sumX = 0;
        int sumY = 0;
        HashMap hm = transition.getHm();
        boolean computedTextPosition = false;
        boolean isDrawed = false;
        if (sFrom != null)
        {
            strFrom = sFrom.getName();
        }
        if (sTo != null)
        {
            strTo = sTo.getName();
        }

        Point curBegin = new Point(m_left, m_top);
        Point curEnd = new Point(m_left, m_top);

        // Lines join icon centres: icon position plus half of the 40-pixel size. An activity at
        // (100,50) gives the centre (120,70).
        if ((sFrom != null) && (sTo != null))
        {
            curBegin.x = m_left + sFrom.getX() + imageSize / 2;
            curBegin.y = m_top + sFrom.getY() + imageSize / 2;
            curEnd.x = m_left + sTo.getX() + imageSize / 2;
            curEnd.y = m_top + sTo.getY() + imageSize / 2;
        }

        // A transition with no bend-point map is drawn as one straight arrow from centre to
        // centre.
        if ((hm == null) && (sFrom != null) && (sTo != null))
        {

            m_buf.append("color=\"" + StateColor);
            m_buf.append("\"\r\n");
            // The untrimmed centres are recorded, so pointMap holds icon centres and not the
            // trimmed line ends.
            pointMap.put(new Long(curBegin.x), new Long(curBegin.y));
            pointMap.put(new Long(curEnd.x), new Long(curEnd.y));
            // Both ends are pulled 20 pixels toward each other, so the line starts and the arrow
            // tip stops near the icon edge instead of under the image. The end is trimmed against
            // the already trimmed begin, which still lies on the same line, so the direction does
            // not change.
            curBegin = decreaseBegin(curBegin, curEnd, imageSize / 2);
            curEnd = decrease(curBegin, curEnd, imageSize / 2);
            drawArrowLine(m_buf, curBegin, curEnd, angle);
            isDrawed = true;
            sumX = (curBegin.x + curEnd.x) / 2;
            sumY = (curBegin.y + curEnd.y) / 2;

        }

        // A transition with a bend-point map is drawn as two straight segments that meet at a
        // right-angle corner. Only the first bend point, keys "1x" and "1y", is read.
        if ((hm != null) && !isDrawed && (sFrom != null) && (sTo != null))
        {
            Point curBegin2 = new Point(m_left, m_top);
            Point curEnd2 = new Point(m_left, m_top);
            curBegin2 = (Point)curBegin.clone();
            Point rightAnglePoint;
            int index = 1;
            boolean isdecreaseBegin = false;
            int remainder = hm.size() % 8;
            Point tBegin;
            Point tEnd;
            int i = 0;
            rightAnglePoint = new Point();
            Point anglePoint = new Point();
            // The bend coordinates are stored as strings. If a key is missing or not numeric,
            // parseInt throws NumberFormatException and handle() stops before the body is written.
            anglePoint.x = Integer.parseInt((String) hm.get(index + "x"));
            anglePoint.y = Integer.parseInt((String) hm.get(index + "y"));
            // curEnd itself is passed, and creaseRightAngle may move it in place by 5-pixel steps,
            // so tEnd and curEnd are the same object afterwards.
            HashMap pMap = creaseRightAngle(curBegin, curEnd, anglePoint);
            rightAnglePoint = (Point) pMap.get("angle");
            tBegin = (Point) pMap.get("begin");
            tEnd = (Point) pMap.get("end");

            m_buf.append("color=\"" + StateColor);
            m_buf.append("\"\r\n");
            pointMap.put(new Long(tBegin.x), new Long(tBegin.y));
            // The first segment runs from the trimmed start centre to the corner without a head.
            // The second segment runs from the corner to the trimmed end and gets the arrowhead.
            tBegin = decreaseBegin(tBegin, rightAnglePoint, imageSize / 2);
            drawLine(m_buf, tBegin, rightAnglePoint, 0, false);
            pointMap.put(new Long(tEnd.x), new Long(tEnd.y));
            tEnd = decrease(rightAnglePoint, tEnd, imageSize / 2);
            drawArrowLine(m_buf, rightAnglePoint, tEnd, angle);

        }

        if(transition.getDescription().length() > 1)
        {
        }
    }

    /**
     * Picks the corner of an L-shaped route from ptBegin to ptEnd, using the y of the bend point.
     * It returns a map with "begin", "angle" (the corner) and "end". ptEnd may be shifted in
     * place.
     */
    private HashMap creaseRightAngle(Point ptBegin, Point ptEnd,
                                     Point anglePoint)
    {
        HashMap pointHashMap = new HashMap();
        Point rePoint = new Point();
        int dx = ptEnd.x - ptBegin.x;
        int dy = ptEnd.y - ptBegin.y;
        boolean xIsLarge = false;
        boolean yIsLarge = false;

        // All four sign branches pick the corner the same way, depending only on whether the end
        // is below the begin. If the bend point lies closer to the end in y, the route goes
        // vertically first and the corner is (begin.x, end.y). Otherwise the route goes
        // horizontally first and the corner is (end.x, begin.y).
        if (dx > 0)
        {
            if (dy > 0)
            {
                // Example: begin (120,70), end (320,270), bend y 200. Then 130 > 70, so the corner
                // is (120,270) and yIsLarge is set. With bend y 100, 30 > 170 is false, so the
                // corner is (320,70) and xIsLarge is set.
                if (anglePoint.y - ptBegin.y > ptEnd.y - anglePoint.y)
                {
                    rePoint.x = ptBegin.x;
                    rePoint.y = ptEnd.y;
                    yIsLarge = true;
                }
                else
                {
                    rePoint.x = ptEnd.x;
                    rePoint.y = ptBegin.y;
                    xIsLarge = true;
                }
            }
            else
            {
                if (ptBegin.y - anglePoint.y > anglePoint.y - ptEnd.y)
                {
                    rePoint.x = ptBegin.x;
                    rePoint.y = ptEnd.y;
                    yIsLarge = true;
                }
                else
                {
                    rePoint.x = ptEnd.x;
                    rePoint.y = ptBegin.y;
                    xIsLarge = true;
                }
            }
        }
        else
        {
            if (dy > 0)
            {
                if (anglePoint.y - ptBegin.y > ptEnd.y - anglePoint.y)
                {
                    rePoint.x = ptBegin.x;
                    rePoint.y = ptEnd.y;
                    yIsLarge = true;
                }
                else
                {
                    rePoint.x = ptEnd.x;
                    rePoint.y = ptBegin.y;
                    xIsLarge = true;
                }
            }
            else
            {
                if (ptBegin.y - anglePoint.y > anglePoint.y - ptEnd.y)
                {
                    rePoint.x = ptBegin.x;
                    rePoint.y = ptEnd.y;
                    yIsLarge = true;
                }
                else
                {
                    rePoint.x = ptEnd.x;
                    rePoint.y = ptBegin.y;
                    xIsLarge = true;
                }
            }
        }

        int hasPoint = 0;
        Long intPoint = (Long) pointMap.get(new Long(ptBegin.x));
        Long hasPointStr = (intPoint == null) ? new Long(0) : intPoint;
        hasPoint = hasPointStr.intValue();

        if (hasPoint == ptBegin.y && xIsLarge)
        {
        }

        // If pointMap already holds the end point exactly, both corner and end move 5 pixels. The
        // move is along x when the last segment is vertical (xIsLarge) and along y when it is
        // horizontal, so the final segment runs beside an existing line instead of on top of it. A
        // key that is missing reads as y 0.
        intPoint = (Long) pointMap.get(new Long(ptEnd.x));
        hasPointStr = (intPoint == null) ? new Long(0) : intPoint;
        hasPoint = hasPointStr.intValue();

        if (hasPoint == ptEnd.y)
        {
            if (xIsLarge)
            {
                rePoint.x += 5;
                ptEnd.x += 5;
            }
            else
            {
                rePoint.y += 5;
                ptEnd.y += 5;
            }
        }

        // The shifted end is looked up again, so a second taken point moves the segment another 5
        // pixels, up to 10 in all.
        intPoint = (Long) pointMap.get(new Long(ptEnd.x));
        hasPointStr = (intPoint == null) ? new Long(0) : intPoint;
        hasPoint = hasPointStr.intValue();

        if (hasPoint == ptEnd.y)
        {
            if (xIsLarge)
            {
                rePoint.x += 5;
                ptEnd.x += 5;
            }
            else
            {
                rePoint.y += 5;
                ptEnd.y += 5;
            }
        }

        // The corner is recorded so that later transitions can detect it.
        pointMap.put(new Long(rePoint.x), new Long(rePoint.y));
        pointHashMap.put("begin", ptBegin);
        pointHashMap.put("angle", rePoint);
        pointHashMap.put("end", ptEnd);
        return pointHashMap;
    }

    /**
     * Returns ptEnd moved len pixels back toward ptBegin along the line. Coincident points return
     * ptEnd itself. Axis-aligned lines move exactly len pixels.
     */
    private Point decrease(Point ptBegin, Point ptEnd, int len)
    {
        int dx = ptEnd.x - ptBegin.x;
        int dy = ptEnd.y - ptBegin.y;
        boolean xIsLarge = false;
        boolean yIsLarge = false;

        if (dx < 0)
        {
            xIsLarge = true;
        }
        if (dy < 0)
        {
            yIsLarge = true;
        }

        if (dx == 0 && dy == 0)
        {
            return ptEnd;
        }

        if (dx == 0)
        {
            if (yIsLarge)
            {
                return new Point(ptEnd.x, ptEnd.y + len);
            }
            else
            {
                return new Point(ptEnd.x, ptEnd.y - len);
            }
        }

        if (dy == 0)
        {
            if (xIsLarge)
            {
                return new Point(ptEnd.x + len, ptEnd.y);
            }
            else
            {
                return new Point(ptEnd.x - len, ptEnd.y);
            }
        }

        dx = Math.abs(dx);
        dy = Math.abs(dy);
        // decline is the line length, truncated to an int, and each offset is truncated by integer
        // division. Begin (20,20), end (100,80), len 20: dx 80, dy 60, decline 100, _x 16, _y 12,
        // result (84,68).
        int decline = (int) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
        int _x = len * dx / decline;
        int _y = len * dy / decline;
        if (xIsLarge && yIsLarge)
        {
            return new Point(ptEnd.x + _x, ptEnd.y + _y);
        }
        else if (xIsLarge)
        {
            return new Point(ptEnd.x + _x, ptEnd.y - _y);
        }
        else if (yIsLarge)
        {
            return new Point(ptEnd.x - _x, ptEnd.y + _y);
        }
        else
        {
            return new Point(ptEnd.x - _x, ptEnd.y - _y);
        }
    }

    /**
     * The mirror of decrease: returns ptBegin moved len pixels toward ptEnd. With the same example
     * it returns (36,32). Coincident points return ptBegin itself.
     */
    private Point decreaseBegin(Point ptBegin, Point ptEnd, int len)
    {
        int dx = ptEnd.x - ptBegin.x;
        int dy = ptEnd.y - ptBegin.y;
        boolean xIsLarge = false;
        boolean yIsLarge = false;

        if (dx < 0)
        {
            xIsLarge = true;
        }
        if (dy < 0)
        {
            yIsLarge = true;
        }

        if (dx == 0 && dy == 0)
        {
            return ptBegin;
        }

        if (dx == 0)
        {
            if (yIsLarge)
            {
                return new Point(ptBegin.x, ptBegin.y - len);
            }
            else
            {
                return new Point(ptBegin.x, ptBegin.y + len);
            }
        }

        if (dy == 0)
        {
            if (xIsLarge)
            {
                return new Point(ptBegin.x - len, ptBegin.y);
            }
            else
            {
                return new Point(ptBegin.x + len, ptBegin.y);
            }
        }

        dx = Math.abs(dx);
        dy = Math.abs(dy);
        int decline = (int) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
        int _x = len * dx / decline;
        int _y = len * dy / decline;
        if (xIsLarge && yIsLarge)
        {
            return new Point(ptBegin.x - _x, ptBegin.y - _y);
        }
        else if (xIsLarge)
        {
            return new Point(ptBegin.x - _x, ptBegin.y + _y);
        }
        else if (yIsLarge)
        {
            return new Point(ptBegin.x + _x, ptBegin.y - _y);
        }
        else
        {
            return new Point(ptBegin.x + _x, ptBegin.y + _y);
        }
    }

    /**
     * 输出节点的图片信息
     * @param buf StringBuffer
     * @param src 图片路径
     * @param left 图片距屏幕左方
     * @param top 图片顶端对齐距屏幕顶端
     * @param link 详细信息链接参数，为空时不加链接
     * @param target 未使用
     */
    private void drawImage(StringBuffer buf, String src, int left, int top,
                           String link, String target)
    {
        // Mouse handlers and the click that opens the detail panel are added only for a non-empty
        // link. For any other activity the icon is a plain div.
        buf.append("<div");
        //有链接参数时才加鼠标事件和详细信息点击
        if(link != null && !"".equals(link))
        {
            buf.append(" onmouseover=\"caBg('" + contextPath + "',this)\"");
            buf.append(" onmouseout=\"caBgr(this)\"");
            buf.append(" onclick=\"showDetail(this,'" + contextPath + "','" + link + "')\"");
        }
        buf.append(" style=\"position:absolute;border:0;padding:3px;");
        if(link != null && !"".equals(link))
        {
            buf.append("cursor:hand;");
        }
        // Casting to double makes the CSS values print like "100.0". No unit is written, and the
        // zoom ratio is not applied to icons.
        buf.append("left:" + (double) left + ";top:" +
                   (double) top);
        buf.append(";width:" + (double) imageSize + ";height:" +
                   (double) imageSize);
        buf.append("\">\r\n");
        buf.append("<IMG SRC=\"" + src + "\"/>\r\n");
        buf.append("</div>\r\n");
    }

    /**
     * 按缩放比率输出箭头三角形的三个顶点并填充
     * @param buf StringBuffer
     * @param ptLeft Point
     * @param ptRight Point
     * @param ptEnd Point
     */
    private void fillArrow(StringBuffer buf, Point ptLeft, Point ptRight,
                           Point ptEnd)
    {
        // Writes the three arrowhead corners as JavaScript arrays, scaled by m_zoomQuotiety, and
        // then fills the triangle. The two base corners come first and the tip comes last.
        buf.append("var arrX =new Array()\r\n");
        buf.append("var arrY =new Array()\r\n");

        buf.append("arrX[0]  =" + (m_zoomQuotiety * ptLeft.x) +
                   "\r\n");
        buf.append("arrX[1]  =" + (m_zoomQuotiety * ptRight.x) +
                   "\r\n");
        buf.append("arrX[2]  =" + (m_zoomQuotiety * ptEnd.x) + "\r\n");

        buf.append("arrY[0]  =" + (m_zoomQuotiety * ptLeft.y) +
                   "\r\n");
        buf.append("arrY[1]  =" + (m_zoomQuotiety * ptRight.y) +
                   "\r\n");
        buf.append("arrY[2]  =" + (m_zoomQuotiety * ptEnd.y) + "\r\n");
        buf.append("fillPolygon(arrX,arrY)\r\n");
    }

    /**
     * 输出状态图标的路径信息、用于区分不同动作状态
     * @param activity
     * @return
     */
    public String getActivityImgUrl(ActivityImpl activity)
    {
        String activityType = activity.getType();
        String postfix = ".gif";
        String separator = "_";
        String currentState = activity.getCurrentState();
        // Type "1" with state "2" gives imagePath + "/1_2.gif". If a null type or state is
        // concatenated, it becomes the text "null".
        String imgName = activityType +separator + currentState+ postfix;

        return imagePath + "/" + imgName;
    }


    /**
     * 输出所有箭头、活动
     */
    public void handle()
    {
        // If either list is null, m_buf keeps only the head written by the constructor and gets no
        // body.
        if ((m_cList == null) || (m_sList == null))
        {
            return;
        }
        // The transition script is written before the BODY tag and the activities, so icons and
        // labels follow the lines in the page and cover their trimmed ends.
        handleTransitons();
        m_buf.append("<BODY bgcolor=\"#DFE6F3\">\r\n");
        m_buf.append("<div>");
        handleActivities();
        m_buf.append("</div>\r\n");
        // Hidden detail panel. Its close button hides it again. The frame named infoFrame inside
        // it is where detail content can be loaded.
        m_buf.append("<div id=\"infoDiv\" " +
        "style=\"position:absolute;display:none;width:260px;heigth:200px;z-index:20\">");
        m_buf.append("<div style=\"height:26px;background-image:url("+contextPath+"/framework/images/processMap/monitor_info_title.png)\">");
        m_buf.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"
                     + "<tr>"
                     + "<td style=\"text-align:left;color:#FFFFFF;font-size:12px;font-weight:bold;\">&nbsp;&nbsp;详细信息:</td>"
                     + "<td style=\"text-align:right\"><input type=\"button\" value=\" X \" onClick=\"document.getElementById('infoDiv').style.display='none'\"/>&nbsp;</td>"
                     + "</tr>"
                     + "</table></div>"
                     ); 
        m_buf.append("<iframe name=\"infoFrame\" width=\"100%\" height=\"169\" scrolling=\"no\" frameborder=\"0\"></iframe>"); 
        m_buf.append("</div>\r\n");
        m_buf.append("</BODY>\r\n");
        m_buf.append("</HTML>\r\n");
    }

    /**
     * 输出每个活动的图标和文字
     */
    private void handleActivities()
    {
        // Activities are drawn in list order, and each one gets an icon and a label.
        int length = m_sList.size();
        for (int i = 0; i < length; i++)
        {
            ActivityImpl activity = m_sList.get(i);
            handleState(activity);
        }
    }

    /**
     * 输出各个活动、动作之间的连接走向
     */
    private void handleTransitons()
    {
        if (m_cList == null)
        {
            return;
        }
        // All transition calls share one script element. handleTransition writes bare statements
        // into it.
        m_buf.append("<script language=\"javascript\">\r\n");
        int length = m_cList.size();
        for (int i = 0; i < length; i++)
        {
            handleTransition(m_cList.get(i));
        }
        m_buf.append("</script>\r\n");
    }

    private void drawText(StringBuffer buf, String val, int fontSize,
                          String fontName, int left, int top, int width,
                          int height)
    {
        buf.append("<div type=\"text\" readonly style=\"background:#F1F1F1;background-image: url("
                   +imagePath+"/monitor_text_bg.png);position:absolute;border: 1px dotted #99CCFF;z-index:10;");
        // Font size and box geometry follow the zoom ratio, with rounding. At zoom 1.5 the font is
        // round(13.5) = 14pt and a 60-pixel width becomes 90.
        buf.append("font-size:" + Math.round(9 * m_zoomQuotiety) + "pt;");
        buf.append("left:" + Math.round(left * m_zoomQuotiety));
        buf.append(";top:" + Math.round(top * m_zoomQuotiety));
        buf.append(";width:" + Math.round(width * m_zoomQuotiety));
        buf.append(";height:" + Math.round(height * m_zoomQuotiety));
        buf.append(";text-align:center;padding-top:8px; filter:alpha(opacity=65);color=#000000 ");
        // The activity name is escaped, so markup characters in a name appear as text in the
        // label.
        buf.append("\">" + escapeHtml(val) + "</div>\r\n");
    }

    /**
     * Replaces &, <, >, double quote and single quote with entities, copies every other character
     * unchanged, and returns "" for null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void drawLine(StringBuffer buf, Point ptBegin, Point ptEnd,
                          int ignore, boolean isArrow)
    {
        // Emits a Line call with integer endpoints. Zoom is not applied here, and the ignore and
        // isArrow arguments are not read.
        buf.append("lineWidth=" + m_lineWidth + "\r\n");
        buf.append("Line(" + Math.round((double) ptBegin.x) + "," +
                   Math.round((double) ptBegin.y) + ",");
        buf.append(Math.round((double) ptEnd.x) + "," + Math.round((double) ptEnd.y) + ");\r\n");
        buf.append("Ox = -1;Oy = -1;\r\n");
    }

    private void drawArrowLine(StringBuffer buf, Point ptBegin, Point ptEnd,
                               double angle)
    {
        boolean xIsLarge = false;
        boolean yIsLarge = false;

        int dx = ptEnd.x - ptBegin.x;
        int dy = ptEnd.y - ptBegin.y;

        if (dx < 0)
        {
            xIsLarge = true;
        }
        if (dy < 0)
        {
            yIsLarge = true;
        }

        dx = Math.abs(dx);
        dy = Math.abs(dy);

        // Coincident points emit nothing, neither line nor head.
        if (dx == 0 && dy == 0)
        {
            return;
        }

        // The parameter is shadowed here, so only this local copy becomes radians and the field
        // stays in degrees.
        angle = Math.toRadians(angle);
        Point ptLeft = new Point();
        Point ptRight = new Point();
        Point ptCurEnd = null;

        if (dx == 0)
        {
            // For a vertical line with size 10 and 20°: rdx = int(3.42) = 3 and rdy = int(9.40) =
            // 9. For a downward arrow the base corners are (x−3, y−9) and (x+3, y−9), and the
            // shaft stops at (x, y−9), on the base of the triangle.
            double rdx = hypotenuseSize * Math.sin(angle);
            double rdy = hypotenuseSize * Math.cos(angle);
            if (yIsLarge)
            {
                ptLeft.x = ptEnd.x - (int) rdx;
                ptLeft.y = ptEnd.y + (int) rdy;
                ptRight.x = ptEnd.x + (int) rdx;
                ptRight.y = ptEnd.y + (int) rdy;
                ptCurEnd = new Point(ptEnd.x, ptEnd.y + (int) rdy);
            }
            else
            {
                ptLeft.x = ptEnd.x - (int) rdx;
                ptLeft.y = ptEnd.y - (int) rdy;
                ptRight.x = ptEnd.x + (int) rdx;
                ptRight.y = ptEnd.y - (int) rdy;
                ptCurEnd = new Point(ptEnd.x, ptEnd.y - (int) rdy);
            }

        }
        else if (dy == 0)
        {
            // For a horizontal line the roles swap: rdx = 9 along the line and rdy = 3 across it.
            // The shaft stops 9 pixels short of the tip.
            double rdx = hypotenuseSize * Math.cos(angle);
            double rdy = hypotenuseSize * Math.sin(angle);
            if (xIsLarge)
            {
                ptLeft.x = ptEnd.x + (int) rdx;
                ptLeft.y = ptEnd.y - (int) rdy;
                ptRight.x = ptEnd.x + (int) rdx;
                ptRight.y = ptEnd.y + (int) rdy;
                ptCurEnd = new Point(ptEnd.x + (int) rdx, ptEnd.y);
            }
            else
            {
                ptLeft.x = ptEnd.x - (int) rdx;
                ptLeft.y = ptEnd.y - (int) rdy;
                ptRight.x = ptEnd.x - (int) rdx;
                ptRight.y = ptEnd.y + (int) rdy;
                ptCurEnd = new Point(ptEnd.x - (int) rdx, ptEnd.y);
            }
        }
        else
        {

            double DY = ptEnd.y - ptBegin.y;
            double DX = ptEnd.x - ptBegin.x;
            // baseAngle is the line's angle from the horizontal, between 0 and 90°. In each
            // quadrant the two base corners lie inclinedLength from the tip, turned angle to
            // either side of the line's reverse direction. The sign tests mirror them to the
            // line's direction, and the test on angle − baseAngle restores the sign that the abs
            // in rightAngle removes.
            double baseAngle = Math.atan(Math.abs(DY / DX));
            double leftAngle = Math.toRadians(90) - baseAngle - angle;
            double rightAngle = Math.abs(angle - baseAngle);
            //箭头顶点到两侧顶点的距离
            double inclinedLength = hypotenuseSize / Math.cos(angle);
            if (xIsLarge && yIsLarge)
            {
                ptLeft.x = ptEnd.x + (int) (inclinedLength * Math.sin(leftAngle));
                ptLeft.y = ptEnd.y + (int) (inclinedLength * Math.cos(leftAngle));
                ptRight.x = ptEnd.x + (int) (inclinedLength * Math.cos(rightAngle));
                if (angle - baseAngle > 0)
                {
                    ptRight.y = ptEnd.y + (int) (inclinedLength *
                                                 Math.sin(rightAngle));
                }
                else
                {
                    ptRight.y = ptEnd.y +
                                (int) (inclinedLength * Math.sin(rightAngle));
                }
                ptCurEnd = new Point(ptEnd.x +
                                     (int) (hypotenuseSize *
                                            Math.cos(baseAngle)),
                                     ptEnd.y +
                                     (int) (hypotenuseSize *
                                            Math.sin(baseAngle)));
            }
            else if (xIsLarge)
            {
                ptLeft.x = ptEnd.x + (int) (inclinedLength * Math.sin(leftAngle));
                ptLeft.y = ptEnd.y - (int) (inclinedLength * Math.cos(leftAngle));
                ptRight.x = ptEnd.x + (int) (inclinedLength * Math.cos(rightAngle));
                if (angle - baseAngle > 0)
                {
                    ptRight.y = ptEnd.y + (int) (inclinedLength *
                                                 Math.sin(rightAngle));
                }
                else
                {
                    ptRight.y = ptEnd.y -
                                (int) (inclinedLength * Math.sin(rightAngle));
                }
                ptCurEnd = new Point(ptEnd.x +
                                     (int) (hypotenuseSize *
                                            Math.cos(baseAngle)),
                                     ptEnd.y -
                                     (int) (hypotenuseSize *
                                            Math.sin(baseAngle)));
            }
            else if (yIsLarge)
            {
                ptLeft.x = ptEnd.x - (int) (inclinedLength * Math.sin(leftAngle));
                ptLeft.y = ptEnd.y + (int) (inclinedLength * Math.cos(leftAngle));
                ptRight.x = ptEnd.x - (int) (inclinedLength * Math.cos(rightAngle));
                if (angle - baseAngle > 0)
                {
                    ptRight.y = ptEnd.y - (int) (inclinedLength *
                                                 Math.sin(rightAngle));
                }
                else
                {
                    ptRight.y = ptEnd.y +
                                (int) (inclinedLength * Math.sin(rightAngle));
                }
                ptCurEnd = new Point(ptEnd.x -
                                     (int) (hypotenuseSize *
                                            Math.cos(baseAngle)),
                                     ptEnd.y +
                                     (int) (hypotenuseSize *
                                            Math.sin(baseAngle)));
            }
            else
            {
                ptLeft.x = ptEnd.x - (int) (inclinedLength * Math.sin(leftAngle));
                ptLeft.y = ptEnd.y - (int) (inclinedLength * Math.cos(leftAngle));
                ptRight.x = ptEnd.x - (int) (inclinedLength * Math.cos(rightAngle));
                if (angle - baseAngle > 0)
                {
                    ptRight.y = ptEnd.y + (int) (inclinedLength *
                                                 Math.sin(rightAngle));
                }
                else
                {
                    ptRight.y = ptEnd.y -
                                (int) (inclinedLength * Math.sin(rightAngle));
                }
                ptCurEnd = new Point(ptEnd.x -
                                     (int) (hypotenuseSize *
                                            Math.cos(baseAngle)),
                                     ptEnd.y -
                                     (int) (hypotenuseSize *
                                            Math.sin(baseAngle)));
            }
        }

        // The shaft stops at the base of the head instead of the tip, and the filled triangle then
        // completes the arrow up to ptEnd.
        drawLine(buf, ptBegin, ptCurEnd, 0, false);
        fillArrow(buf, ptLeft, ptRight, ptEnd);
    }
}

/*
 * The drawing functions the graphical process monitor calls (the page admin/monitor/ScriptCreator
 * writes): its script sets color and lineWidth and calls Line and fillPolygon while the head loads;
 * the lines and arrows are drawn on an SVG layer once the page has loaded. An activity's image calls
 * caBg and caBgr on mouse over and out, and showDetail on a click, which shows the div infoDiv and
 * loads the activity's information (process.do?method=getActivityInfo) into its frame infoFrame.
 */
var color = "#000000";
var lineWidth = 1;
var Ox = -1;
var Oy = -1;
var graphicShapes = [];

function Line(x1, y1, x2, y2) {
	graphicShapes.push("<line x1='" + x1 + "' y1='" + y1 + "' x2='" + x2 + "' y2='" + y2
			+ "' stroke='" + color + "' stroke-width='" + lineWidth + "'/>");
}

function fillPolygon(arrX, arrY) {
	var points = [];
	for (var i = 0; i < arrX.length; i++) {
		points.push(arrX[i] + "," + arrY[i]);
	}
	graphicShapes.push("<polygon points='" + points.join(" ") + "' fill='" + color + "'/>");
}

window.onload = function () {
	var layer = document.createElement("div");
	layer.style.position = "absolute";
	layer.style.left = "0px";
	layer.style.top = "0px";
	layer.style.pointerEvents = "none";
	layer.innerHTML = "<svg xmlns='http://www.w3.org/2000/svg' width='2000' height='2000'>" + graphicShapes.join("") + "</svg>";
	document.body.appendChild(layer);
};

function caBg(contextPath, el) {
	el.style.backgroundColor = "#FFFFCC";
}

function caBgr(el) {
	el.style.backgroundColor = "";
}

function showDetail(el, contextPath, link) {
	var info = document.getElementById("infoDiv");
	info.style.left = (el.offsetLeft + 50) + "px";
	info.style.top = el.offsetTop + "px";
	info.style.display = "block";
	document.getElementsByName("infoFrame")[0].src = contextPath
			+ "/process.do?method=getActivityInfo&actId_proId=" + encodeURIComponent(link);
}

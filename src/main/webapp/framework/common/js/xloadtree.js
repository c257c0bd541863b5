/*
 * The browser tree that AjaxTreeTag writes: new WebFXLoadTree(label, src, type), put on the page with
 * document.write, loads its nodes from src, the XML of /public/createTreeServlet:
 *   <tree><tree text="..." nodeid="..." action="..." src="the children's src"/>...</tree>
 * type nav: a node links to its action; checkbox or radio: a choice fills the inputs moduleid and
 * modulelabel (node ids and labels, comma-separated for checkbox). The page defines contextPath.
 */
var webFXTreeCount = 0;

function WebFXLoadTree(text, src, type) {
	this.id = "webfx-tree-" + webFXTreeCount++;
	this.text = text;
	this.src = src;
	this.type = type;
}

WebFXLoadTree.prototype.toString = function () {
	var tree = this;
	window.setTimeout(function () {
		webFXLoadNodes(tree, tree.src, document.getElementById(tree.id));
	}, 0);
	return "<div class=\"webfx-tree\"><div>" + this.text + "</div><div id=\"" + this.id + "\"></div></div>";
};

function webFXLoadNodes(tree, src, container) {
	var request = new XMLHttpRequest();
	request.open("GET", src, true);
	request.onload = function () {
		var nodes = request.responseXML.documentElement.childNodes;
		for (var i = 0; i < nodes.length; i++) {
			if (nodes[i].nodeType == 1) {
				container.appendChild(webFXNode(tree, nodes[i]));
			}
		}
	};
	request.send();
}

function webFXNode(tree, xml) {
	var item = document.createElement("div");
	var toggle = document.createElement("span");
	var children = document.createElement("div");
	var src = xml.getAttribute("src");
	toggle.className = "webfx-tree-toggle";
	toggle.innerHTML = src ? "+" : "&nbsp;";
	children.className = "webfx-tree-children";
	toggle.onclick = function () {
		if (src && toggle.innerHTML == "+") {
			webFXLoadNodes(tree, src, children);
			src = null;
		}
		children.style.display = toggle.innerHTML == "+" ? "block" : "none";
		toggle.innerHTML = toggle.innerHTML == "+" ? "-" : "+";
	};
	item.appendChild(toggle);
	if (tree.type == "checkbox" || tree.type == "radio") {
		var input = document.createElement("input");
		input.type = tree.type;
		input.name = tree.id;
		input.value = xml.getAttribute("nodeid");
		input.title = xml.getAttribute("text");
		input.onclick = function () {
			webFXChoose(tree);
		};
		item.appendChild(input);
	}
	var label = document.createElement(tree.type == "nav" && xml.getAttribute("action") ? "a" : "span");
	if (label.tagName == "A") {
		label.href = xml.getAttribute("action");
	}
	label.appendChild(document.createTextNode(xml.getAttribute("text")));
	item.appendChild(label);
	item.appendChild(children);
	return item;
}

function webFXChoose(tree) {
	var inputs = document.getElementById(tree.id).getElementsByTagName("input");
	var ids = [], labels = [];
	for (var i = 0; i < inputs.length; i++) {
		if (inputs[i].checked) {
			ids.push(inputs[i].value);
			labels.push(inputs[i].title);
		}
	}
	document.getElementById("moduleid").value = ids.join(",");
	document.getElementById("modulelabel").value = labels.join(",");
}

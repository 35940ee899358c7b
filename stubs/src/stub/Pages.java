package stub;

import stub.Model.*;

import java.util.Set;

/**
 * Stand-in for the merchant server: the plain pages of the app's web screens. Pages find the
 * merchant by the ticket query parameter; their buttons call the app's JavaScript bridges
 * ("androidInfo" on the info page, which lists the messages, "android" on the others).
 */
final class Pages {
    final StubServer s;

    Pages(StubServer s) {
        this.s = s;
    }

    /** The page of the request's path, or null when the path is not a page. */
    String render(Req r) {
        Merchant m = s.tickets.get(r.s("ticket"));
        switch (r.path) {
            case "/":
            case "/2":
                return html("商户服务", "<p>商户服务端的测试替身；最新版本 "
                        + esc(s.ref.config.get("versionName").getAsString()) + "。</p>");
            case "/shareLinkDetails":
                return share(r);
            case "/page/home": // also public by merchantCode (the shared link)
                Merchant pub = s.byPhone.values().stream()
                        .filter(x -> x.account.merchantCode.equals(r.s("merchantCode"))).findFirst().orElse(null);
                return m != null ? home(m, true) : pub != null ? home(pub, false) : expired(false);
            case "/page/info":
                return m == null ? expired(true) : info(m, r);
            case "/page/sendLetter":
                return m == null ? expired(false) : letter(m, r);
            case "/page/reputation":
                return m == null ? expired(false) : reputation(m);
            default:
                return null;
        }
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JavaScript string literal for an onclick attribute. */
    static String js(String t) {
        return esc(StubServer.GSON.toJson(t == null ? "" : t));
    }

    static String img(String url) {
        return "<img src=\"" + esc(url) + "\">";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title><style>img{max-width:96px;margin:2px}li{margin:8px 0}</style></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String expired(boolean info) {
        return html("登录已失效", "<p>登录已失效，请重新登录后再打开本页。</p>"
                + (info ? "" : "<button onclick=\"android.syncTicket()\">重新载入</button>"));
    }

    String homeUrl(Merchant m) {
        return s.base + "/page/home?merchantCode=" + m.account.merchantCode;
    }

    /** Inbox notices. selectMessage(0) starts selecting, 1 selects all, 2 clears; the page reports its state back. */
    String info(Merchant m, Req r) {
        if (!r.s("delete").isEmpty()) {
            Set<String> ids = Set.of(r.s("delete").split(","));
            m.messages.removeIf(x -> ids.contains(x.id));
        }
        StringBuilder b = new StringBuilder("<ul style=\"list-style:none;padding:0\">");
        for (Message x : m.messages) {
            b.append("<li><label><input type=\"checkbox\" name=\"m\" value=\"").append(x.id)
                    .append("\" style=\"display:none\" onchange=\"report()\"> <b>").append(x.read ? "" : "[新] ")
                    .append(esc(x.title)).append("</b> ").append(esc(x.date)).append("<br>")
                    .append(esc(x.content)).append("</label></li>");
            x.read = true;
        }
        return html("消息", (m.messages.isEmpty() ? "<p>暂无消息</p>" : b + "</ul>")
                + "<div id=\"bar\" style=\"display:none\"><button onclick=\"del()\">删除所选</button>"
                + "<button onclick=\"show(false);report()\">完成</button></div><script>"
                + "var on=false,t=" + StubServer.GSON.toJson(r.s("ticket")) + ";"
                + "function bs(){return Array.prototype.slice.call(document.getElementsByName('m'));}"
                + "function tell(v){if(window.androidInfo)androidInfo.setCheckedState(v);}"
                + "function show(v){on=v;bs().forEach(function(b){b.style.display=v?'':'none';if(!v)b.checked=false;});"
                + "document.getElementById('bar').style.display=v?'':'none';}"
                + "function selectMessage(n){if(n==0)show(true);else bs().forEach(function(b){b.checked=n==1;});report();}"
                + "function report(){var all=bs().length>0;bs().forEach(function(b){if(!b.checked)all=false;});"
                + "tell(on?(all?'2':'1'):'0');}"
                + "function del(){var ids=bs().filter(function(b){return b.checked;}).map(function(b){return b.value;});"
                + "if(ids.length)location.href='?ticket='+encodeURIComponent(t)+'&delete='+ids.join(',');}"
                + "tell('0');</script>");
    }

    /** A letter to one fan (userCode); the form posts back to the same address. */
    String letter(Merchant m, Req r) {
        Fan f = m.fans.stream().filter(x -> x.userCode.equals(r.s("userCode")) && x.leftDate.isEmpty())
                .findFirst().orElse(null);
        if (f == null) {
            return html("写信", "<p>没有找到该粉丝</p>");
        }
        String sent = "";
        if ("POST".equals(r.method)) {
            if (r.s("content").isBlank()) {
                sent = "<p>请填写信件内容</p>";
            } else {
                m.letters.add(new Note(f.nickName, r.s("content"), StubServer.now()));
                return html("写信", "<p>已发送给 " + esc(f.nickName) + "</p>");
            }
        }
        return html("写信给 " + f.nickName, sent + "<form method=\"post\"><textarea name=\"content\" rows=\"6\" "
                + "style=\"width:100%\"></textarea><br><button type=\"submit\">发送</button></form>");
    }

    String reputation(Merchant m) {
        StringBuilder b = new StringBuilder("<p>平均评分 " + StubServer.score(m) + " 星，好评率 "
                + StubServer.praisePercent(m) + "%，共 " + m.comments.size() + " 条评价</p><ul>");
        for (Comment c : m.comments) {
            b.append("<li>").append("★".repeat(c.score)).append(" <b>").append(esc(c.nickName)).append("</b> ")
                    .append(esc(c.date)).append("<br>").append(esc(c.content)).append("</li>");
        }
        return html("口碑", b + "</ul><button onclick=\"android.share(" + js(m.account.merchantName + "的口碑")
                + "," + js("好评率 " + StubServer.praisePercent(m) + "%") + "," + js(homeUrl(m)) + ")\">分享</button>");
    }

    /** The merchant's home page; the owner (by ticket) also gets share, store photo and product buttons. */
    String home(Merchant m, boolean owner) {
        Account a = m.account;
        StringBuilder b = new StringBuilder();
        if (!a.logoImage.isEmpty()) {
            b.append(img(a.logoImage));
        }
        b.append("<p>").append(esc(a.majorBusiness)).append("</p><p>").append(esc(a.merchantIntro)).append("</p><p>地址：")
                .append(esc(a.address.replace("/", " "))).append("<br>电话：").append(esc(a.telephone.isEmpty() ? a.phone : a.telephone))
                .append("</p><div>");
        m.images.forEach(g -> b.append(img(g.thumbnailView)));
        b.append("</div><h4>商品</h4><ul>");
        for (Product p : m.products) {
            b.append("<li>").append(esc(p.introduce));
            if (owner) {
                b.append(" <button onclick=\"android.editCommodity(").append(js(p.merchantProductId)).append(",")
                        .append(js(p.imageUrlView)).append(",").append(js(p.introduce)).append(")\">编辑</button>");
            }
            b.append("</li>");
        }
        b.append(owner ? "</ul><button onclick=\"android.addCommodity()\">添加商品</button>" : "</ul>")
                .append("<h4>营销</h4><ul>");
        for (Market x : m.markets) {
            if ("1".equals(x.enabled) && !StubServer.refresh(x).expire) {
                b.append("<li><a href=\"/shareLinkDetails?shareType=2&amp;salesId=").append(x.salesId).append("\">")
                        .append(esc(x.content)).append("</a></li>");
            }
        }
        b.append("</ul>");
        if (owner) {
            b.append("<p id=\"tip\"></p><button onclick=\"android.share(").append(js(a.merchantName)).append(",")
                    .append(js(a.merchantIntro)).append(",").append(js(homeUrl(m))).append(")\">分享主页</button>")
                    .append("<button onclick=\"android.executeJsLater('tip()');android.openMerchantImg()\">编辑店铺图片</button>")
                    .append("<script>function tip(){document.getElementById('tip').textContent='返回后页面将刷新';}</script>");
        }
        return html(a.merchantName.isEmpty() ? "我的主页" : a.merchantName, b.toString());
    }

    /** The public page of a shared market entry; each visit counts as a read, "赞" as a praise. */
    String share(Req r) {
        for (Merchant m : s.byPhone.values()) {
            for (Market x : m.markets) {
                if (x.salesId.equals(r.s("salesId"))) {
                    if ("1".equals(r.s("praise"))) {
                        x.praiseCount++;
                    } else {
                        x.readCount++;
                    }
                    StringBuilder b = new StringBuilder("<p>" + esc(x.content) + "</p><p>" + x.startDate + " - "
                            + x.endDate + "</p><div>");
                    x.salesImageList.forEach(g -> b.append(img(g.imageUrl)));
                    return html(m.account.merchantName, b + "</div><p>阅读 " + x.readCount + " · 赞 " + x.praiseCount
                            + "</p><a href=\"?shareType=2&amp;salesId=" + x.salesId + "&amp;praise=1\">赞</a>");
                }
            }
        }
        return html("营销", "<p>该营销不存在</p>");
    }
}

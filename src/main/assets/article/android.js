// The detail page's script: applies the settings the app writes in the page's meta tags, answers
// the app's calls (TouTiao.setDayMode/setFontSize, image_load_cb, insertDiv,
// appCloseVideoNoticeWeb) and tells the app about taps through bytedance:// addresses.
(function () {
    var FONT_SIZES = ['s', 'm', 'l', 'xl'];

    function meta(name) {
        var m = document.querySelector('meta[name="' + name + '"]');
        return m ? m.getAttribute('content') : null;
    }

    function setClass(name, on) {
        var list = document.body.className.split(' ').filter(function (c) {
            return c && c !== name;
        });
        if (on) {
            list.push(name);
        }
        document.body.className = list.join(' ');
    }

    function send(host, query) {
        window.location.href = 'bytedance://' + host + (query ? '?' + query : '');
    }

    window.TouTiao = {
        /** 1 for day, 0 for night. */
        setDayMode: function (day) {
            setClass('night', Number(day) === 0);
        },
        /** One of s, m, l, xl. */
        setFontSize: function (size) {
            FONT_SIZES.forEach(function (s) {
                setClass('font_' + s, s === size);
            });
        }
    };

    /** The app has the index-th image in its cache (or could not get it): show it again or hide it. */
    window.image_load_cb = function (index, failed, isImage) {
        var img = document.images[index];
        if (!img) {
            return;
        }
        if (failed) {
            img.className += ' failed';
        } else if (isImage) {
            var src = img.getAttribute('src');
            img.setAttribute('src', '');
            img.setAttribute('src', src);
        }
    };

    /** Adds the context block the article's information brings ({id, html}, or plain HTML). */
    window.insertDiv = function (div) {
        var el = document.createElement('div');
        if (div && typeof div === 'object') {
            el.id = div.id || '';
            el.innerHTML = div.html || '';
        } else {
            el.innerHTML = String(div);
        }
        document.body.appendChild(el);
    };

    /** The app closed the native video: removes the page's notice of it. */
    window.appCloseVideoNoticeWeb = function (id) {
        var el = document.getElementById(id);
        if (el && el.parentNode) {
            el.parentNode.removeChild(el);
        }
    };

    function init() {
        TouTiao.setDayMode(meta('night_mode') === '1' ? 0 : 1);
        TouTiao.setFontSize(meta('font_size') || 'm');
        setClass('no_image', meta('load_image') === 'none');
        var images = document.images;
        for (var i = 0; i < images.length; i++) {
            (function (index, img) {
                img.onclick = function () {
                    send('large_image', 'url=' + encodeURIComponent(img.getAttribute('src') || '') + '&index=' + index);
                };
            })(i, images[i]);
        }
        send('finish_content');
    }

    if (document.readyState === 'loading') {
        document.addEventListener('DOMContentLoaded', init);
    } else {
        init();
    }
})();

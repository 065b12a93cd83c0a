// The page's side of the app's JS bridge: a call waits in the queue and the page tells the app
// (bytedance://dispatch_message/); the app then fetches the queue (ToutiaoJSBridge._fetchQueue),
// which the page hands over as Base64 of a JSON array of messages.
(function () {
    var queue = [];

    window.ToutiaoJSBridge = {
        /** Asks the app to run func (e.g. "comment", "playVideo", "close") with params. */
        call: function (func, params) {
            queue.push({__msg_type: 'call', func: func, params: params || {}});
            window.location.href = 'bytedance://dispatch_message/';
        },
        _fetchQueue: function () {
            var json = JSON.stringify(queue);
            queue = [];
            window.location.href = 'bytedance://private/setresult/SCENE_FETCHQUEUE&'
                + btoa(unescape(encodeURIComponent(json)));
        }
    };
})();

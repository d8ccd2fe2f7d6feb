window.mraid = window.mraid || {getVersion: function() { return "2.0"; }, getState: function() { return "default"; }, isViewable: function() { return true; },
    addEventListener: function() {}, removeEventListener: function() {}, open: function(url) { window.location.href = url; }, close: function() {}};

/* 功能：统计网页共用的柱状图，第一次画图时在页面上加一块画布 */
var NAMES = ['客流量（人次）', '销售量（张）', '收入（元）', '车流量（辆）', 'WiFi流量（人次）'];
var KEYS = ['people', 'ticket', 'income', 'car', 'wifi'];
var rows = null;

function short(v) {
    return v >= 10000 ? (v / 10000).toFixed(1) + '万' : String(v);
}

/* 柱状图：每根柱下为labels[i]（和notes[i]），柱数不多时柱上标数值 */
function drawBars(title, labels, values, unit, notes) {
    var canvas = document.getElementById('chart');
    if (!canvas) {
        canvas = document.createElement('canvas');
        canvas.id = 'chart';
        canvas.style.cssText = 'display: block; width: 100%; height: 260px;';
        document.body.style.margin = '0';
        document.body.appendChild(canvas);
    }
    var ratio = window.devicePixelRatio || 1;
    var w = canvas.clientWidth, h = canvas.clientHeight;
    canvas.width = w * ratio;
    canvas.height = h * ratio;
    var c = canvas.getContext('2d');
    c.scale(ratio, ratio);
    c.font = '12px sans-serif';
    c.fillStyle = '#333333';
    c.fillText(title, 8, 18);
    var max = Math.max.apply(null, values.concat([1]));
    var top = 44, bottom = h - (notes ? 40 : 24), step = (w - 16) / values.length;
    var every = Math.ceil(32 / step);
    c.textAlign = 'center';
    for (var i = 0; i < values.length; i++) {
        var x = 8 + i * step, bar = (bottom - top) * values[i] / max;
        c.fillStyle = '#1E88E5';
        c.fillRect(x + step * 0.15, bottom - bar, step * 0.7, bar);
        c.fillStyle = '#333333';
        if (every == 1) {
            c.fillText(short(values[i]) + unit, x + step / 2, bottom - bar - 4);
        }
        if (i % every == 0) {
            c.fillText(labels[i], x + step / 2, bottom + 16);
        }
        if (notes) {
            c.fillText(notes[i], x + step / 2, bottom + 32);
        }
    }
}

/* 画rows中第style个指标的第from到to-1项，label(i)为第i项的名称 */
function trend(style, from, to, label) {
    if (!rows) {
        return;
    }
    var values = rows[KEYS[style]].slice(from, to), labels = [], sum = 0;
    for (var i = from; i < from + values.length; i++) {
        labels.push(label(i));
        sum += rows[KEYS[style]][i];
    }
    drawBars(NAMES[style] + '  合计：' + sum.toLocaleString('en-US'), labels, values, '');
}

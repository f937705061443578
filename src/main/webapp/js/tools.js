// Plain stand-in for the larger program's tools.js: only the two names the pages use.
var IE4 = (document.all != null);

function openTrigoPopupWin(url, h, w, y, x)
{
    return window.open(url, '_blank', 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable');
}

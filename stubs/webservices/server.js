// Stand-in for the outside web services the app reads (place search, web and image search pages, the
// encyclopedia, exchange rates, static map images, cover photos and the other pictures the app names): one small HTTP server on 127.0.0.1
// that computes each answer from the request and the data files in this folder. scripts/with-services.sh
// starts it; the app's settings (res/values/strings_screens.xml, assets/sdk_common_config.json) point here.
// usage: node server.js [port]   (default 8090)
'use strict';
const http = require('http');
const { URL } = require('url');

// first path segment -> module in this folder that answers it: handle(url, res) with url a WHATWG URL
const routes = {
  nominatim: './places.js',
  web: './web.js',
  wiki: './web.js',
  rates: './rates.js',
  staticimage: './images.js',
  photos: './images.js',
  storage: './images.js',
  stockphotos: './images.js',
  freephotos: './images.js',
  photocdn: './images.js',
  keywordphotos: './images.js',
};

const port = Number(process.argv[2] || process.env.STUB_PORT || 8090);
http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1:' + port);
  const first = url.pathname.split('/')[1];
  try {
    if (!routes[first]) throw Object.assign(new Error('no such service: ' + first), { status: 404 });
    require(routes[first]).handle(url, res);
  } catch (e) {
    res.writeHead(e.status || 500, { 'Content-Type': 'text/plain' });
    res.end(String(e.message));
  }
}).listen(port, '127.0.0.1', () => console.log('web services stand-in on http://127.0.0.1:' + port + '/'));
